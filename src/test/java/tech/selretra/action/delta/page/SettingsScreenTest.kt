/*
 * Opens the settings page from 我的, then opens each row's page in turn. Each page is recognised by
 * one text it must show and is closed with the back button. The loop waits for 设置 before the next
 * row.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens

// The settings page and the pages its rows open.
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("小满")

    @Test
    fun eachSettingsRowOpensItsPage() {
        DeltaScreens.waitForText(rule, "小满")
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("设置").performScrollTo().performClick()
        // Each pair maps a row label to a text the opened page shows; AI 设置 is recognised by its
        // Base URL field rather than by a title.
        listOf(
            "个人资料" to "编辑个人信息", "AI 设置" to "Base URL", "未成年模式" to "青少年保护模式", "帮助" to "使用帮助与教程",
            "反馈建议" to "提交反馈与建议", "关于" to "应用版本与信息", "退出登录" to "确认退出当前账号",
        ).forEach { (row, shown) ->
            // the last row ends at the screen's bottom edge: clicked by its action
            rule.onNodeWithText(row).performSemanticsAction(SemanticsActions.OnClick)
            // The shown text confirms that the row's page opened, not just that the click landed.
            DeltaScreens.waitForText(rule, shown)
            rule.onNodeWithContentDescription("返回").performClick()
            // Waiting for 设置 after going back keeps the next row's lookup on the settings page.
            DeltaScreens.waitForText(rule, "设置")
        }
    }
}
