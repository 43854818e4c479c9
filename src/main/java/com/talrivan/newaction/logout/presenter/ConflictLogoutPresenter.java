/*
 * Logs the user out from an application Context and returns to the start screen with the extra
 * "conflict" set to true. logout clears the conversation manager, blanks the stored token in both
 * ActionCache and TokenBridge, resets the zone flag, logs out of IM, then finishes every activity
 * tracked by ActionApplication and starts AppStartActivity. It clears the static MainActivity
 * reference last.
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

public class ConflictLogoutPresenter {
    private final Context appContext;

    public ConflictLogoutPresenter(Context appContext) {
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
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a non-Activity context.
        Intent intent = new Intent(appContext, AppStartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Finishes every activity in both tracked lists, then clears the lists so they hold no
        // finished activities.
        for (Activity activity : ActionApplication.getInstance().allActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().allActivity.clear();
        for (Activity activity : ActionApplication.getInstance().mainActivity) {
            activity.finish();
        }
        ActionApplication.getInstance().allActivity.clear();
        ActionApplication.getInstance().mainActivity.clear();
        // The extra tells the start screen why the user was sent there.
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }
}
