/*
 * Builds the requests that finish sign-up. register sends the device, phone, hashed password,
 * profile and invite code as a "register" action. thirdLogin sends the device, openid and profile
 * as a "thridlogin" action. Each method wraps one ActionRequest in a RequestModel and passes it to
 * AsyncHttpHelper.get with the caller's callback, so results arrive only through that callback.
 */
package com.talrivan.newaction.appstart.presenter;

import android.content.Context;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.viewmodel.InfoCompleteViewModel;
import com.talrivan.newaction.utils.MD5;

import tech.selretra.action.delta.network.talrivan.ActionRequest;
import tech.selretra.action.delta.network.talrivan.AsyncHttpHelper;
import tech.selretra.action.delta.network.talrivan.RequestModel;

/**
 * Function:注册流程相关的Presenter
 */
public class InfoCompletePresenter {
    private final Context context;


    public InfoCompletePresenter(Context context) {
        this.context = context;
    }


    public void register(InfoCompleteViewModel viewModel, final ActionRequestCallback callback) {
        RequestModel requestModel=new RequestModel();
        ActionRequest register=new ActionRequest("register");
        register.addParams("imei",viewModel.imei);
        register.addParams("device_type",viewModel.device_type);
        register.addParams("tel",viewModel.phone_num);
        // The password leaves the client only as the MD5.getMD5 digest of viewModel.password, the
        // same hashing the login and reset requests use.
        register.addParams("password", MD5.getMD5(viewModel.password));
        register.addParams("gender",viewModel.gender);
        register.addParams("nickname",viewModel.nickname);
        register.addParams("avatar",viewModel.avatar);
        register.addParams("invite_code",viewModel.invite_code);
        requestModel.add(register);

        AsyncHttpHelper.get(requestModel,false,callback);
    }




    public void thirdLogin(String openid,InfoCompleteViewModel viewModel, final ActionRequestCallback callback) {
        RequestModel requestModel=new RequestModel();
        // openid takes the place of tel and password, and no invite code is sent.
        ActionRequest register=new ActionRequest("thridlogin");
        register.addParams("imei",viewModel.imei);
        register.addParams("device_type",viewModel.device_type);
        register.addParams("openid", openid);
        register.addParams("gender",viewModel.gender);
        register.addParams("nickname",viewModel.nickname);
        register.addParams("avatar",viewModel.avatar);
        requestModel.add(register);

        AsyncHttpHelper.get(requestModel,false,callback);
    }
}
