/*
 * Walks the two-step password reset. The phone is entered and a code requested; then the code read
 * from StubServer and a new password are submitted, which returns to login. The new password must
 * then log in. An unregistered phone is refused before the second step opens.
 */
package com.talrivan.newaction.appstart.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tech.selretra.action.R;
import tech.selretra.action.Screens;
import tech.selretra.action.stubserver.StubServer;

// Reset the password (registered phone, SMS code, new password), then log in with it.
@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivityTest {

    @Test
    public void resettingThePasswordLetsTheNewOneLogIn() {
        String phone = Screens.newPhone();
        StubServer.createAccount(phone, "secret1", "阿青");
        LoginActivity login = Screens.start();
        Screens.click(login, R.id.tv_forget_password);
        PasswordResetActivity reset = Screens.next(login, PasswordResetActivity.class);
        // The agreement box is ticked first, so the code request is not stopped by the policy
        // check.
        reset.findViewById(R.id.agreement_button).performClick();
        Screens.type(reset, R.id.et_phone_num, phone);
        Screens.click(reset, R.id.btn_get_validation_code);

        PasswordResetActivityStep2 step2 = Screens.next(reset, PasswordResetActivityStep2.class);
        // The SMS code exists only once the server has handled the request, so it is polled for
        // before it is typed.
        Screens.waitUntil(() -> StubServer.smsCode(phone) != null);
        Screens.type(step2, R.id.et_validate_code, StubServer.smsCode(phone));
        Screens.type(step2, R.id.et_password, "newpass2");
        Screens.click(step2, R.id.btn_finish);
        // Finishing step two opens a new LoginActivity and shows password_has_reset.
        LoginActivity again = Screens.next(step2, LoginActivity.class);
        assertEquals(step2.getString(R.string.password_has_reset), ShadowToast.getTextOfLatestToast());
        // Logging in with the new password through Screens.logIn is the final check that the reset
        // reached the server.
        Screens.logIn(again, phone, "newpass2");
    }

    @Test
    public void anUnregisteredPhoneIsRefused() {
        LoginActivity login = Screens.start();
        Screens.click(login, R.id.tv_forget_password);
        PasswordResetActivity reset = Screens.next(login, PasswordResetActivity.class);
        reset.findViewById(R.id.agreement_button).performClick();
        // A freshly generated number has no account, so the server should answer with
        // phone_is_not_exist.
        Screens.type(reset, R.id.et_phone_num, Screens.newPhone());
        Screens.click(reset, R.id.btn_get_validation_code);
        String missing = reset.getString(R.string.phone_is_not_exist);
        Screens.waitUntil(() -> missing.equals(ShadowToast.getTextOfLatestToast()));
        // No second step is started when the phone is refused.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }
}
