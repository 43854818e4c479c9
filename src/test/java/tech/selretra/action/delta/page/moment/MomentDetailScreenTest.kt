/*
 * Shows MomentDetailScreen directly for a NavKeyReview back stack and exercises its rating filter.
 * The total review count must change from 6 to 3 under 5星 and to 0 under 1星. At 0 the empty-state
 * text shows while 南明帝都 stays visible. The counts come from the data behind the screen; this test
 * seeds nothing.
 */
package tech.selretra.action.delta.page.moment

import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.MyApplicationTheme
import tech.selretra.action.delta.navigation.NavKeyReview

// The review page. No screen opens NavKeyReview, so its page is shown on the
// delta host as AppNavigation shows it for that key.
@RunWith(RobolectricTestRunner::class)
class MomentDetailScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule()

    @Test
    fun theRatingFilterNarrowsTheReviewsDownToTheEmptyState() {
        rule.runOnUiThread {
            // remember keeps one back stack across recompositions; the content runs on the UI
            // thread because setContent must.
            rule.activity.setContent { MyApplicationTheme { MomentDetailScreen(remember { NavBackStack<NavKey>(NavKeyReview) }) } }
        }
        DeltaScreens.waitForText(rule, "共 6 条评论")
        rule.onNodeWithContentDescription("筛选").performClick()
        // The filter menu closes after a choice, so it is reopened before each rating is picked.
        rule.onNodeWithText("5星").performClick()
        DeltaScreens.waitForText(rule, "共 3 条评论")
        rule.onNodeWithContentDescription("筛选").performClick()
        rule.onNodeWithText("1星").performClick()
        DeltaScreens.waitForText(rule, "共 0 条评论")
        DeltaScreens.waitForText(rule, "暂无评论")
        // With no reviews left, 南明帝都 must still show, so the empty state replaces only the list.
        DeltaScreens.waitForText(rule, "南明帝都")
    }
}
