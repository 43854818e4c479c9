/*
 * Walks the minor-mode round trip through real screens and Compose nodes. The password is set in a
 * screen started from settings, which the test builds itself and whose result it hands back. The
 * district screen then offers the minor zone, and confirming restarts into the minor home. There a
 * wrong password is refused and the set one switches back, restarting again. After each restart,
 * privateInfo reads the server's profile to check the zone.
 */
package com.talrivan.newaction.minor

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.view.View
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.talrivan.newaction.activities.ActionSettingsActivity
import com.talrivan.newaction.api.ActionRequestCallback
import com.talrivan.newaction.api.getPrivateInfo
import com.talrivan.newaction.appstart.activity.AppStartActivity
import com.talrivan.newaction.userinfo.ActionDistrictChangeActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import tech.selretra.action.R
import tech.selretra.action.Screens

// From the settings, set the minor-mode password, change to the minor zone and restart
// into the minor home; leave it with the password and restart. The settings open from the 我的 page.
@RunWith(RobolectricTestRunner::class)
class MinorModeActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Runs both before and after each test, so no global Koin context outlives one test or is
     * found by the next.
     */
    @Before
    @After
    fun noKoin() {
        stopKoin()
    }

    @Test
    fun theMinorZoneRestartsIntoTheMinorHomeWhichThePasswordLeaves() {
        val main = Screens.loggedIn("小青")
        Screens.mineRow(main, R.string.settings)
        val settings = Screens.next(main, ActionSettingsActivity::class.java)
        Screens.click(settings, R.id.rl_change_district)
        val setupIntent = started(settings)
        // Robolectric doesn't run an activity from a start request, so the captured intent is
        // launched here by hand.
        val setupController = Robolectric.buildActivity(MinorPasswordSetupActivity::class.java, setupIntent).setup()
        val setup = setupController.get()
        rule.onNode(hasSetTextAction() and hasText("输入密码")).performTextInput("1234")
        rule.onNode(hasSetTextAction() and hasText("再次输入密码")).performTextInput("1235")
        rule.onNodeWithText("确认").performClick()
        rule.onNodeWithText("两次输入的密码不一致").assertExists()
        // performTextInput adds to what is already there, so without clearing, the field would
        // read 12351234.
        rule.onNode(hasSetTextAction() and hasText("再次输入密码")).performTextClearance()
        rule.onNode(hasSetTextAction() and hasText("再次输入密码")).performTextInput("1234")
        rule.onNodeWithText("确认").performClick()
        Screens.waitUntil { setup.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(setup).resultCode)
        // The finished setup screen is taken through its remaining lifecycle. Its OK result is
        // then handed to settings with the same intent, which lets Robolectric match the request
        // code.
        setupController.pause().stop().destroy()
        shadowOf(settings).receiveResult(setupIntent, Activity.RESULT_OK, null)

        val district = Screens.next(settings, ActionDistrictChangeActivity::class.java)
        district.findViewById<View>(R.id.zone_minor)!!.performClick()
        district.onBackPressed()
        Screens.waitUntil { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        val start = Screens.next(district, AppStartActivity::class.java)
        // The profile's current_zone reads 2 once the minor zone is confirmed, and 1 again after
        // leaving it below.
        assertEquals(2, privateInfo().optInt("current_zone"))

        val minor = Screens.next(start, MinorModeActivity::class.java)
        rule.onNodeWithContentDescription("切换到标准模式").performClick()
        // 9999 differs from the 1234 set above, so this attempt must be refused with a message
        // containing 设置失败.
        rule.onNode(hasSetTextAction()).performTextInput("9999")
        rule.onNodeWithText("确认").performClick()
        rule.onNodeWithContentDescription("切换到标准模式").performClick()
        // The answer isn't immediate, so it is polled for up to 15,000 ms.
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("设置失败", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasSetTextAction()).performTextClearance()
        rule.onNode(hasSetTextAction()).performTextInput("1234")
        rule.onNodeWithText("确认").performClick()
        rule.waitUntil(15_000) { rule.onAllNodes(hasText("切换成功")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("确认").performClick()
        Screens.next(minor, AppStartActivity::class.java)
        assertEquals(1, privateInfo().optInt("current_zone"))
    }

    private fun started(from: Activity): Intent {
        var got: Intent? = null
        // Each read of nextStartedActivity removes that intent from the queue, so the one that
        // ends the wait is kept in got rather than read a second time.
        Screens.waitUntil { shadowOf(from).nextStartedActivity.also { got = it } != null }
        return got!!
    }

    /** The user's profile as the server now has it. */
    private fun privateInfo(): JSONObject {
        var got: JSONObject? = null
        // Only onCallBackOb fills got; success and failure leave it null, and the wait below ends
        // only once a profile object has arrived.
        getPrivateInfo(object : ActionRequestCallback() {
            override fun onCallBackOb(obj: JSONObject?) {
                got = obj
            }

            override fun onSuccess() {}

            override fun onFailure(code: Int) {}
        })
        Screens.waitUntil { got != null }
        return got!!
    }
}
