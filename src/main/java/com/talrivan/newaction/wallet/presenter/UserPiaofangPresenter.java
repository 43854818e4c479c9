/*
 * Forwards a user's box-office request straight to ActionApi, so the caller's callback receives
 * the response with no handling in between.
 */
package com.talrivan.newaction.wallet.presenter;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.base.BasePresenter;

public class UserPiaofangPresenter extends BasePresenter {
    public UserPiaofangPresenter(BaseActivity activity){
        super(activity);
    }

    /**
     * 加载用户票房
     * @param userId
     * @param callback
     */
    public void loadUserPiaofangInfo(int userId, ActionRequestCallback callback){
        ActionApi.userboxoffice(userId, callback);
    }

}
