/*
 * Exercises phone-and-password login against StubServer accounts. It covers a successful login
 * that leaves the user logged in on the main screen. It also covers the local checks (phone, then
 * password, then the policy checkbox) and a wrong password rejected by the server.
 */
package com.talrivan.newaction.appstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.talrivan.newaction.activities.MainActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Log in with phone and password from the app's start.
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loggingInStoresTheTokenAndOpensTheMainScreen() {
        // A fresh number keeps this account apart from those created by other tests.
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "阿青");
        MainActivity main = Screens.logIn(Screens.start(), phone, "secret1");
        assertTrue(ActionCache.getInstance().isLogin());
        assertFalse(main.isFinishing());
    }

    @Test
    public void emptyFieldsUncheckedPolicyAndAWrongPasswordShowTheirMessages() {
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "阿青");
        LoginActivity login = Screens.start();

        // The checks run in a fixed order: empty phone, then empty password, then the unticked
        // policy. Each click shows only the first message that fails.
        Screens.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.phone_input_need), ShadowToast.getTextOfLatestToast());
        Screens.type(login, R.id.et_phone_num, phone);
        Screens.click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.password_input_need), ShadowToast.getTextOfLatestToast());

        Screens.type(login, R.id.et_password, "wrong");
        Screens.click(login, R.id.btn_login);
        // The policy message comes before any server call, so the wrong password is not sent until
        // the box is ticked.
        assertEquals(login.getString(R.string.please_agree_privacy_agreement), ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.agreement_button).performClick();
        Screens.click(login, R.id.btn_login);
        String wrong = login.getString(R.string.error_username_or_password);
        // This message comes from the server's reply, so it is polled for rather than asserted at
        // once.
        Screens.waitUntil(() -> wrong.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ActionCache.getInstance().isLogin());
        // A null next activity means the failed login opened no screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
