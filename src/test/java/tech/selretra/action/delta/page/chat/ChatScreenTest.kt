/*
 * Compose UI tests of a theater chat, run under Robolectric with a rule that logs in one user.
 * openChat goes home, creates a theater, opens it from the 演绎 tab and waits for the online text.
 * It then returns the value from Theaters.create, which say uses to address that theater.
 * Theaters.say posts as a second user, so lines arrive over the socket. The tests check lines in
 * both directions, that one theater's chat hides another theater's lines, that AI prompts offer
 * three suggestions, and that after an AI reset the sheet asks for configuration.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.config.AppConfig
import tech.selretra.action.delta.page.Theaters
import tech.selretra.action.delta.utils.AIInitializer

// Chat in a theater over the websocket, and the AI inspiration and plot lines (or, with no AI set
// up, why there are none); a theater's chat lists only that theater's lines.
@RunWith(RobolectricTestRunner::class)
class ChatScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿梨")

    private fun openChat(name: String): String {
        Theaters.home(rule, "阿梨")
        val theater = Theaters.create(name)
        rule.onNodeWithText("演绎").performClick()
        DeltaScreens.waitForText(rule, name)
        rule.onNodeWithText(name).performClick()
        // Text containing 在线 is taken as the sign that the chat is connected.
        DeltaScreens.waitForText(rule, "在线", substring = true)
        return theater
    }

    @Test
    fun aLineIsSentAndTheOthersLinesArrive() {
        val theater = openChat("醉仙楼")
        // before writing anything, the others' lines already reach this socket
        Theaters.say(Theaters.otherUserToken("路人"), "路人", theater, "掌柜的，来壶酒")
        DeltaScreens.waitForText(rule, "掌柜的，来壶酒", substring = true)

        // The input field is found by its set-text action rather than by any label.
        rule.onNode(hasSetTextAction()).performTextInput("客官稍等")
        rule.onNodeWithContentDescription("发送").performClick()
        DeltaScreens.waitForText(rule, "客官稍等", substring = true)
    }

    @Test
    fun aChatListsOnlyItsOwnTheatersLines() {
        // The second theater is created first so it is already in the list when the test goes
        // back.
        val second = Theaters.create("望江亭")
        val first = openChat("醉仙楼")
        val other = Theaters.otherUserToken("路人")
        Theaters.say(other, "路人", first, "掌柜的，来壶酒")
        DeltaScreens.waitForText(rule, "掌柜的，来壶酒", substring = true)

        rule.onNodeWithContentDescription("返回").performClick()
        DeltaScreens.waitForText(rule, "望江亭")
        rule.onNodeWithText("望江亭").performClick()
        DeltaScreens.waitForText(rule, "在线", substring = true)
        Theaters.say(other, "路人", second, "大江东去")
        DeltaScreens.waitForText(rule, "大江东去", substring = true)
        // The first theater's line must not appear anywhere in the second theater's chat.
        rule.onAllNodesWithText("掌柜的，来壶酒", substring = true).assertCountEquals(0)
    }

    @Test
    fun aiPlotLineIsPostedAndInspirationsAreOffered() {
        openChat("望江亭")
        rule.onNodeWithText("插入\u540D\u5B57").performClick()
        // Waits for the first suggestion before the 遇见 button is used.
        DeltaScreens.waitForText(rule, "第1种走向", substring = true)

        rule.onNodeWithContentDescription("遇见").performClick()
        DeltaScreens.waitForText(rule, "第3种走向", substring = true)
        // Each of the three suggestions offers its own send-directly button.
        rule.onAllNodesWithText("直接发送").assertCountEquals(3)
    }

    @Test
    fun withoutAnAiServiceTheInspirationSheetSaysToSetOneUp() {
        // The configured address and model are kept so the finally block can restore them after
        // the reset.
        val baseUrl = AppConfig.openAIBaseUrl
        val model = AppConfig.openAIModel
        try {
            openChat("听雨轩")
            // The reset comes after the chat opens, so only the inspiration sheet sees no AI set
            // up.
            AIInitializer.reset()
            rule.onNodeWithContentDescription("遇见").performClick()
            DeltaScreens.waitForText(rule, "请在设置中配置 AI 服务")
        } finally {
            // Restores the AI setup with the saved address and model even when the test fails, so
            // later tests still have it.
            AIInitializer.quickSetup("YOUR_API_KEY", baseUrl, model)
        }
    }
}
