/*
 * Opens each entry of the 我的 page in turn and checks that it leads to a placeholder page carrying
 * that entry's subtitle. Each entry is then left through the back button. Before the next entry is
 * tried, the test waits for 我的瞬间, which marks the 我的 page.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens

// The "me" entries and settings rows that open a placeholder page with its title.
@RunWith(RobolectricTestRunner::class)
class PlaceholderScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("小满")

    @Test
    fun eachEntryOpensItsPlaceholderAndComesBack() {
        DeltaScreens.waitForText(rule, "小满")
        rule.onNodeWithText("我的").performClick()
        // Each pair maps the entry's label to the subtitle its placeholder page must show.
        listOf(
            "结缘" to "结缘配对页面", "商城" to "商城页面", "邀请好友" to "邀请好友获取奖励", "分享" to "分享应用给好友",
            "我的招募" to "我发布的招募信息", "我的戏文" to "我参与的戏文作品", "粉丝" to "关注我的用户列表", "获赞" to "点赞我的用户列表",
        ).forEach { (entry, subtitle) ->
            rule.onNodeWithText(entry).performScrollTo().performClick()
            // The entries lie down a scrolling column, so each is scrolled into view before the
            // click.
            DeltaScreens.waitForText(rule, subtitle)
            rule.onNodeWithContentDescription("返回").performClick()
            // Waiting for 我的瞬间 makes sure the placeholder has closed; otherwise the next entry's
            // lookup could run against the placeholder page.
            DeltaScreens.waitForText(rule, "我的瞬间")
        }
    }
}
