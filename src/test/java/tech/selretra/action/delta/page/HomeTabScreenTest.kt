package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens

// Job B: the delta home: the user, the scripts by category, and the pager's tabs.
@RunWith(RobolectricTestRunner::class)
class HomeTabScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿禾")

    @Test
    fun homeShowsTheUserAndTheScriptsByCategoryAndTheTabsSwitchPages() {
        DeltaScreens.waitForText(rule, "阿禾")
        DeltaScreens.waitForText(rule, "长安夜话")
        rule.onNodeWithText("科幻").performClick()
        DeltaScreens.waitForText(rule, "星港来信")
        rule.onNodeWithText("长安夜话").assertDoesNotExist()

        rule.onNodeWithText("戏文").performClick()
        DeltaScreens.waitForText(rule, "粮仓")
        rule.onNodeWithText("我的").performClick()
        DeltaScreens.waitForText(rule, "创建剧本")
    }
}
