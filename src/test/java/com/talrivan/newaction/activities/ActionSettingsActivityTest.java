/*
 * Exercises the settings screen's account actions against the stub server: the online mode choice
 * dialog, the black list entry, log out, account deletion and the two forced log-outs. Every test
 * reaches settings through the settings helper, which works from any MainActivity, so one main
 * screen can open settings a second time. After each log-out path the test also checks
 * ActionCache, because landing on the login or start screen alone does not show that the session
 * was dropped.
 */
package com.talrivan.newaction.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrivan.newaction.ActionApplication;
import com.talrivan.newaction.appstart.activity.AppStartActivity;
import com.talrivan.newaction.appstart.activity.LoginActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.logout.presenter.ConflictLogoutPresenter;
import com.talrivan.newaction.vip.activity.BlackListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Settings (online mode, black list entry, log out, delete account) and the forced log
// out on an account conflict or an expired token. Each test opens the settings from the 我的 page.
@RunWith(RobolectricTestRunner.class)
public class ActionSettingsActivityTest {

    /**
     * Opens the settings row of the main screen's page and returns the ActionSettingsActivity that
     * Screens.next reports as started from main.
     */
    private static ActionSettingsActivity settings(MainActivity main) {
        Screens.mineRow(main, R.string.settings);
        return Screens.next(main, ActionSettingsActivity.class);
    }

    @Test
    public void onlineModeAndBlackListThenLoggingOutReturnsToTheLoginScreen() {
        MainActivity main = Screens.loggedIn("阿青");
        ActionSettingsActivity settings = settings(main);
        Screens.click(settings, R.id.rl_change_mode);
        ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose);
        // The third entry of the choice dialog is the one whose label the test then expects on the
        // settings screen.
        items.getChildAt(2).performClick();
        // Runs the work posted to the main thread, so the label shows the choice before it is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("隐身", ((TextView) settings.findViewById(R.id.tv_onlineMode)).getText().toString());
        // the choice is kept in the stored profile, so the settings opened again show it
        Screens.waitUntil(() -> ActionUserInfoDb.getInstance().getMineModel().isOpenInvisible());
        assertEquals("隐身", ((TextView) settings(main).findViewById(R.id.tv_onlineMode)).getText().toString());

        // These clicks go to the first settings screen, not to the one opened just above to check
        // the stored mode.
        Screens.click(settings, R.id.rl_black_list);
        Screens.next(settings, BlackListActivity.class);

        Screens.click(settings, R.id.btn_logout);
        Screens.next(settings, LoginActivity.class);
        // The login screen appearing is not enough; the cached login flag must be cleared too.
        assertFalse(ActionCache.getInstance().isLogin());
    }

    @Test
    public void deletingTheAccountLogsOutAndItCanNoLongerLogIn() {
        // A new phone number for each run keeps the deleted account apart from accounts that other
        // tests create.
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "阿青");
        ActionSettingsActivity settings = settings(Screens.logIn(Screens.start(), phone, "secret1"));
        Screens.click(settings, R.id.nullify_my_account);
        Dialog warning = ShadowDialog.getLatestDialog();
        warning.findViewById(R.id.ok).performClick();
        LoginActivity login = Screens.next(settings, LoginActivity.class);
        assertFalse(ActionCache.getInstance().isLogin());

        Screens.type(login, R.id.et_phone_num, phone);
        Screens.type(login, R.id.et_password, "secret1");
        // The agreement is ticked so that the login attempt goes through to the credential check.
        login.findViewById(R.id.agreement_button).performClick();
        Screens.click(login, R.id.btn_login);
        String wrong = login.getString(R.string.error_username_or_password);
        // The failure comes back asynchronously as a toast, so the test polls for the
        // wrong-credentials text.
        Screens.waitUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anAccountConflictOrAnExpiredTokenSendsTheUserBackToTheStartScreen() {
        // The IM connection listener that reports a conflict is not in this tree; this presenter
        // is what ActionHelper.onConnectionConflict runs.
        ActionCache.getInstance().saveToken("some-token");
        // A token is stored first so that the presenter has a session to clear.
        new ConflictLogoutPresenter(ActionApplication.getInstance()).logout();
        // The presenter starts the next screen from the application, so the intent is read from
        // the application's shadow rather than from an activity.
        Intent started = shadowOf(ActionApplication.getInstance()).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), started.getComponent().getClassName());
        // The start screen is built from that same intent so it sees any extras the presenter set,
        // and it then shows the conflict toast.
        AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class, started).setup().get();
        assertEquals(start.getString(R.string.account_conflict), ShadowToast.getTextOfLatestToast());
        assertFalse(ActionCache.getInstance().isLogin());

        ActionSettingsActivity settings = settings(Screens.loggedIn("阿青"));
        // The next request from the settings screen carries this token, and the test expects it to
        // be treated as expired, which triggers the second forced log-out.
        ActionCache.getInstance().saveToken("expired-token");
        Screens.click(settings, R.id.rl_change_mode);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_choose)).getChildAt(1).performClick();
        start = Screens.next(settings, AppStartActivity.class);
        // Both forced paths land on the start screen. The token_expired extra is what tells this
        // path apart from the conflict path above.
        assertTrue(start.getIntent().getBooleanExtra("token_expired", false));
        assertEquals(start.getString(R.string.token_expired), ShadowToast.getTextOfLatestToast());
        assertFalse(ActionCache.getInstance().isLogin());
    }
}
