/*
 * Sends the account requests for login and password reset. Each method builds one ActionRequest,
 * hashes the password with MD5.getMD5, and posts the RequestModel through AsyncHttpHelper.get with
 * the caller's callback.
 */
package com.talrivan.newaction.appstart.presenter;

import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.viewmodel.LoginViewModel;
import com.talrivan.newaction.appstart.viewmodel.RegisterViewModel;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasePresenter;
import com.talrivan.newaction.utils.MD5;

import tech.selretra.action.delta.network.talrivan.ActionRequest;
import tech.selretra.action.delta.network.talrivan.AsyncHttpHelper;
import tech.selretra.action.delta.network.talrivan.RequestModel;

public class LoginPresenter extends BasePresenter {
    public LoginPresenter(BaseActivity activity) {
        super(activity);
    }

    public void login(LoginViewModel viewModel, final ActionRequestCallback callback) {
        RequestModel requestModel=new RequestModel();
        ActionRequest login=new ActionRequest("login");
        // The phone number is sent under the "username" key, while resetPassword sends it as
        // "tel".
        login.addParams("username",viewModel.phone_num);
        login.addParams("password", MD5.getMD5(viewModel.password));
        requestModel.add(login);

        AsyncHttpHelper.get(requestModel,false,callback);
    }

    /**
     * 重置密码
     */
    public void resetPassword(RegisterViewModel viewModel, ActionRequestCallback callback) {
        RequestModel requestModel=new RequestModel();
        ActionRequest login=new ActionRequest("forgetpassword");
        login.addParams("tel",viewModel.phone_num);
        login.addParams("password", MD5.getMD5(viewModel.password));
        requestModel.add(login);

        AsyncHttpHelper.get(requestModel,false,callback);
    }
}
