/*
 * Covers both login routes of the delta login screen against the stub server. The SMS test
 * requests a code, reads the issued code back from StubServer, logs in, and checks both the 广场
 * page and a stored non-blank token. The error test seeds an account with a known password. It
 * then expects the messages for a missing code, a wrong code and a wrong password before the right
 * password logs in.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.stubserver.StubServer

// Log in to the delta app with an SMS code or a password (LoginScreen, LoginViewModel).
@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule()

    @Test
    fun theSmsCodeLogsInStoresTheTokenAndOpensHome() {
        // The rule's phone number is used for both the input and the StubServer lookup, so the
        // code read back is the one issued to this login.
        val phone = rule.activityRule.phone
        rule.onNodeWithText("手机号").performTextInput(phone)
        rule.onNodeWithText("获取验证码").performClick()
        // The code only exists in StubServer after the request is handled, so the test polls for
        // up to 15 s before the !! read below.
        rule.waitUntil(15_000) { StubServer.smsCode(phone) != null }
        rule.onNodeWithText("验证码").performTextInput(StubServer.smsCode(phone)!!)
        rule.onNodeWithText("登录").performClick()
        DeltaScreens.waitForText(rule, "广场")
        // Success is also checked in storage: a null or blank access token fails even if the 广场
        // page showed.
        assertFalse(TokenStorage().accessToken.isNullOrBlank())
    }

    @Test
    fun anEmptyOrWrongCodeAndAWrongPasswordShowTheirMessages() {
        val phone = rule.activityRule.phone
        // The account is created with password secret1 up front so the password route later has an
        // existing account to match.
        StubServer.createAccount(phone, "secret1", "阿青")
        rule.onNodeWithText("手机号").performTextInput(phone)
        rule.onNodeWithText("登录").performClick()
        // With only the phone typed, the login press must show the six-digit code message.
        DeltaScreens.waitForText(rule, "请输入6位验证码")
        // No code was requested in this test, so 123456 cannot match an issued code and must give
        // the wrong-code message.
        rule.onNodeWithText("验证码").performTextInput("123456")
        rule.onNodeWithText("登录").performClick()
        DeltaScreens.waitForText(rule, "验证码错误")

        rule.onNodeWithText("使用密码登录").performClick()
        rule.onNodeWithText("账号").performTextInput(phone)
        rule.onNodeWithText("密码").performTextInput("wrong")
        rule.onNodeWithText("登录").performClick()
        DeltaScreens.waitForText(rule, "用户名或密码错误")
        // performTextReplacement replaces the wrong password; performTextInput would append to it
        // and the login would still fail.
        rule.onNodeWithText("密码").performTextReplacement("secret1")
        rule.onNodeWithText("登录").performClick()
        DeltaScreens.waitForText(rule, "广场")
    }
}
