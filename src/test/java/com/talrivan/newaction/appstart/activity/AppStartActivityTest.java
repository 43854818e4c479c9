/*
 * Covers the app's first screen. The user-policy dialog either records the agreement and lets the
 * splash route on, or ends the process. Routing happens after a delay, so the tests advance the
 * main looper's clock instead of waiting in real time. Exiting is caught by swapping in a
 * SecurityManager that turns System.exit into an exception.
 */
package com.talrivan.newaction.appstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.concurrent.TimeUnit;

import tech.selretra.action.R;

// The start job: the agreement dialog, then the routing of the splash screen.
@RunWith(RobolectricTestRunner.class)
public class AppStartActivityTest {

    @Test
    public void agreeingStoresItAndOpensLoginWhenLoggedOut() {
        ActivityController<AppStartActivity> start = Robolectric.buildActivity(AppStartActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        // Advancing the main looper three seconds runs the delayed routing that follows agreement.
        // Without it, no activity would have been started yet.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Intent next = shadowOf(start.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.get().isFinishing());
        // The agreement is kept in the "app_config" preferences under "agreed_user_policy", which
        // is why the second start below shows no dialog.
        assertTrue(start.get().getSharedPreferences("app_config", Context.MODE_PRIVATE)
                .getBoolean("agreed_user_policy", false));

        // a second start skips the dialog and routes again
        ShadowDialog.reset();
        ActivityController<AppStartActivity> again = Robolectric.buildActivity(AppStartActivity.class).setup();
        assertEquals(null, ShadowDialog.getLatestDialog());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(again.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void decliningShowsTheToastAndEndsTheApp() {
        ActivityController<AppStartActivity> start = Robolectric.buildActivity(AppStartActivity.class).setup();
        SecurityManager before = System.getSecurityManager();
        // checkExit throws with the exit status in the message, so System.exit(0) becomes "exit 0"
        // below. checkPermission is emptied so that installing and later restoring the manager is
        // not refused.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
            @Override public void checkPermission(Permission perm) { }
        });
        String exit = null;
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // The previous manager is put back in finally, so later tests can exit and set
            // permissions normally.
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        // The toast and the finishing flag are checked after the exit, which shows that both
        // happen before System.exit is called.
        assertEquals(start.get().getString(R.string.must_agree_to_continue), ShadowToast.getTextOfLatestToast());
        assertTrue(start.get().isFinishing());
    }
}
