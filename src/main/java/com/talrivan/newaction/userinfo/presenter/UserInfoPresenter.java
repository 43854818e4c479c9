package com.talrivan.newaction.userinfo.presenter;

import android.content.Context;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.appstart.callback.ModelCallback;

public class UserInfoPresenter {
    public Context context;

    public UserInfoPresenter(Context context) {
        this.context = context;
    }

    /**
     * 获取好友信息
     * @param friendId 好友id
     * @param mc       回调
     */
    public void getFriendInfo(
        int friendId, ModelCallback mc) {
        ActionApi.getfriend(friendId, mc);
    }

    /**
     * 关注或取关用户
     *
     * @param focusStatus 用户状态
     * @param id       用户id
     * @param callback    回调
     */
    public void focus(int focusStatus, int id, ActionRequestCallback callback) {
        ActionApi.joinOrCancelFocus(focusStatus, id, callback);
    }

    /**
     * 添加到黑名单
     *
     * @param userId 用户id
     * @param callback 请求回调
     */
    public void addToBlackList(long userId, ActionRequestCallback callback) {
        ActionApi.addToBlackList(userId, callback);
    }

    /**
     * 向指定用户发起发送消息服务请求
     */
    public void sendSendMessageService(long touserid, ActionRequestCallback rc) {
        ActionApi.sendSendMessageService(touserid, rc);
    }

}
