/*
 * Checks the home tab after login. It waits for the nickname and the default category's script,
 * then switches to 科幻 and expects that category's script to replace the first one. It then opens
 * the 戏文 tab and samples the centre pixel of two tab icons to tell the selected tab's colour from
 * an unselected one. Last, it opens 我的. GraphicsMode NATIVE is set so that captureToImage renders
 * real pixels under Robolectric.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tech.selretra.action.delta.DeltaScreens

// The delta home: the user, the scripts by category, and the pager's tabs.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeTabScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿禾")

    @Test
    fun homeShowsTheUserAndTheScriptsByCategoryAndTheTabsSwitchPages() {
        DeltaScreens.waitForText(rule, "阿禾")
        DeltaScreens.waitForText(rule, "长安夜话")
        rule.onNodeWithText("科幻").performClick()
        DeltaScreens.waitForText(rule, "星港来信")
        // The category switch must replace the list, not add to it, so 长安夜话 must be gone once 星港来信
        // shows.
        rule.onNodeWithText("长安夜话").assertDoesNotExist()

        rule.onNodeWithText("戏文").performClick()
        // 粮仓 is waited for as a label of the 戏文 page, so the icons are sampled only after that tab
        // has been drawn.
        DeltaScreens.waitForText(rule, "粮仓")
        // the selected tab draws its _on drawable (accent), the others their _un one (grey)
        assertEquals(0xFF6750A4.toInt(), iconCentre("戏文"))
        assertEquals(0xFF9E9E9E.toInt(), iconCentre("首页"))
        rule.onNodeWithText("我的").performClick()
        DeltaScreens.waitForText(rule, "创建剧本")
    }

    /**
     * The icon is found by its content description in the unmerged tree, so a description nested
     * inside a merged tab node still matches; the result is the ARGB int of the pixel at half
     * width and half height of the captured bitmap.
     */
    private fun iconCentre(tab: String): Int =
        rule.onNodeWithContentDescription(tab, useUnmergedTree = true).captureToImage().asAndroidBitmap()
            .let { it.getPixel(it.width / 2, it.height / 2) }
}
