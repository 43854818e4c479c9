/*
 * Steps through registration. The phone is entered and a code requested, then the SMS code and a
 * password are given, then a nickname, which lands on the main screen logged in. The second test
 * checks the messages on each path that fails. A malformed phone and a short password are caught
 * locally and their messages asserted at once. A used phone and a wrong code come back from the
 * server and are polled for.
 */
package com.talrivan.newaction.appstart.activity;

import static org.junit.Assert.assertEquals;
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

// Register in three steps (phone, SMS code and password, nickname) from the login screen.
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void registeringInThreeStepsLogsInAndOpensTheMainScreen() {
        String phone = Screens.newPhone();
        LoginActivity login = Screens.start();
        Screens.click(login, R.id.tv_register);
        RegisterActivity register = Screens.next(login, RegisterActivity.class);
        Screens.type(register, R.id.et_phone_num, phone);
        // The agreement must be ticked before the code request goes through.
        register.findViewById(R.id.agreement_button).performClick();
        Screens.click(register, R.id.btn_get_validation_code);

        RegisterActivityInputValidateCode code = Screens.next(register, RegisterActivityInputValidateCode.class);
        Screens.waitUntil(() -> StubServer.smsCode(phone) != null);
        // The real code is read from StubServer, so the test does not depend on any fixed value.
        Screens.type(code, R.id.et_validate_code, StubServer.smsCode(phone));
        Screens.type(code, R.id.et_password, "secret1");
        Screens.click(code, R.id.btn_finish);

        InfoCompleteActivity info = Screens.next(code, InfoCompleteActivity.class);
        Screens.type(info, R.id.layout_nickname, "新演员");
        Screens.click(info, R.id.begin_act);
        // Reaching MainActivity from the nickname screen is the assertion that registration
        // finished.
        Screens.next(info, MainActivity.class);
        assertTrue(ActionCache.getInstance().isLogin());
    }

    @Test
    public void aUsedPhoneAWrongCodeAndAWeakPasswordShowTheirMessages() {
        String used = Screens.newPhone();
        StubServer.createAccount(used, "secret1", "阿青");
        LoginActivity login = Screens.start();
        Screens.click(login, R.id.tv_register);
        RegisterActivity register = Screens.next(login, RegisterActivity.class);
        register.findViewById(R.id.agreement_button).performClick();
        // A five-digit number fails the local format check, so right_phone_input_need is shown at
        // once without a server call.
        Screens.type(register, R.id.et_phone_num, "12345");
        Screens.click(register, R.id.btn_get_validation_code);
        assertEquals(register.getString(R.string.right_phone_input_need), ShadowToast.getTextOfLatestToast());
        Screens.type(register, R.id.et_phone_num, used);
        Screens.click(register, R.id.btn_get_validation_code);
        String exists = register.getString(R.string.phone_has_exist);
        Screens.waitUntil(() -> exists.equals(ShadowToast.getTextOfLatestToast()));
        // The used phone gets phone_has_exist from the server, and no code screen is opened.
        assertNull(shadowOf(register).getNextStartedActivity());

        String phone = Screens.newPhone();
        Screens.type(register, R.id.et_phone_num, phone);
        Screens.click(register, R.id.btn_get_validation_code);
        RegisterActivityInputValidateCode code = Screens.next(register, RegisterActivityInputValidateCode.class);
        Screens.waitUntil(() -> StubServer.smsCode(phone) != null);
        // Picks a code that is sure to be wrong. If the real one is "000000" it types "111111";
        // otherwise it types "000000".
        Screens.type(code, R.id.et_validate_code, "000000".equals(StubServer.smsCode(phone)) ? "111111" : "000000");
        Screens.type(code, R.id.et_password, "12");
        Screens.click(code, R.id.btn_finish);
        // The two-character password is rejected locally, so the wrong code is never sent on this
        // click.
        assertEquals(code.getString(R.string.password_not_right_format), ShadowToast.getTextOfLatestToast());
        Screens.type(code, R.id.et_password, "secret1");
        Screens.click(code, R.id.btn_finish);
        // With a valid password the wrong code reaches the server, and its refusal arrives later,
        // so it is polled for.
        Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(code).getNextStartedActivity());
    }
}
