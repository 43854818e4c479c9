/*
 * Logs the user out from an application Context after a token problem and returns to the start
 * screen with the extra "token_expired" set to true. The sequence is the same as in the other
 * logout paths: clear conversations, blank the token in ActionCache and TokenBridge, reset the
 * zone flag and log out of IM. It then finishes every activity tracked by ActionApplication,
 * starts AppStartActivity and finally clears the static MainActivity reference.
 */
package com.talrivan.newaction.logout.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.AppStartActivity;
import com.talrivan.newaction.auth.TokenBridge;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;

public class TokenExpiredLogoutPresenter {
    private final Context appContext;

    public TokenExpiredLogoutPresenter(Context appContext) {
        this.appContext = appContext;
    }

    public void logout() {
        ActionConversationManager.getInstance().clear();
        clearToken();
        ActionCache.getInstance().setSetZone(false);
        logoutIM();
        finishActivity();
        MainActivity.mainActivity = null;
    }

    private void logoutIM() {
        ActionHelper.getInstance().logout(false);
    }

    private void clearToken() {
        ActionCache.getInstance().saveToken("");
        TokenBridge.set("");
    }

    private void finishActivity() {
        Intent intent = new Intent(appContext, AppStartActivity.class);
        // A non-Activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Finishes both tracked lists, then empties them so no finished activity remains
        // referenced.
        for (Activity activity : ActionApplication.getInstance().allActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().allActivity.clear();
        for (Activity activity : ActionApplication.getInstance().mainActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().allActivity.clear();
        ActionApplication.getInstance().mainActivity.clear();
        // The start screen can read this extra to tell this logout apart from the "conflict" one.
        intent.putExtra("token_expired", true);
        appContext.startActivity(intent);
    }
}
