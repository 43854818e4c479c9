/*
 * Logs the user out from inside a BaseActivity and opens LoginActivity. It clears conversations,
 * blanks the token in ActionCache and TokenBridge, resets the zone flag and logs out of IM. It
 * then uses the activity's own finishAllActivity and finishMainActivity helpers before starting
 * the login screen and clearing the static MainActivity reference.
 */
package com.talrivan.newaction.logout.presenter;

import android.content.Intent;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.auth.TokenBridge;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.legacy.ActionHelper;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;

public class LogoutPresenter {
    private final BaseActivity activity;

    public LogoutPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    public void logout() {
        ActionConversationManager.getInstance().clear();
        clearToken();
        ActionCache.getInstance().setSetZone(false);
        logoutIM();
        finishActivity();
    }

    private void logoutIM() {
        ActionHelper.getInstance().logout(false);
    }

    /**
     * Blanks the token in both stores so ActionCache and TokenBridge stay in agreement.
     */
    private void clearToken() {
        ActionCache.getInstance().saveToken("");
        TokenBridge.set("");
    }

    private void finishActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        // setFlags replaces any existing flags with CLEAR_TOP. No NEW_TASK flag is needed, because
        // the launch comes from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.finishAllActivity();
        activity.finishMainActivity();
        activity.startActivity(intent);
        MainActivity.mainActivity = null;
    }
}
