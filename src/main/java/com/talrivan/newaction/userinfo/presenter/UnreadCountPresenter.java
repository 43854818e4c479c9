package com.talrivan.newaction.userinfo.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.userinfo.datamodel.UgcUnreadCountVo;

import org.json.JSONObject;

public class UnreadCountPresenter {
    private final Context context;

    public UnreadCountPresenter(Context context) {
        this.context = context;
    }

    public void loadUnreadCheckCount(final OnUnreadCountLoadListener listener) {
        ActionApi.loadUnreadCheckCount(new ActionRequestCallback() {
            @Override
            public void onCallBackOb(JSONObject result) {
                UgcUnreadCountVo ugcUnreadCountVo = new Gson().fromJson(result.toString(), new TypeToken<UgcUnreadCountVo>(){

                }.getType());

                if (listener != null && ugcUnreadCountVo != null) {
                    listener.onLoadSuccess(ugcUnreadCountVo);
                }
            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int errorcode) {

            }
        });
    }

    public interface OnUnreadCountLoadListener {
        void onLoadSuccess(UgcUnreadCountVo unreadCountVo);
    }
}
