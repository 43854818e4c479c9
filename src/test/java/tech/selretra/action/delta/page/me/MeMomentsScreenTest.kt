/*
 * Opens my moments from 我的, checks the empty state, and posts a moment through the editor. The
 * list must then show the new content. The same 发布 content description opens the editor and
 * submits it.
 */
package tech.selretra.action.delta.page.me

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens

// Posting a moment from my moments, which then lists it.
@RunWith(RobolectricTestRunner::class)
class MeMomentsScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("小满")

    @Test
    fun aPostedMomentIsListedInMyMoments() {
        DeltaScreens.waitForText(rule, "小满")
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("我的瞬间").performClick()
        // Seeing the empty state first proves that the later text comes from this post.
        DeltaScreens.waitForText(rule, "还没有动态")

        rule.onNodeWithContentDescription("发布").performClick()
        DeltaScreens.waitForText(rule, "发布动态")
        rule.onNode(hasSetTextAction()).performTextInput("晨跑五公里")
        // This 发布 is the editor's submit, found by the same description as the button that opened
        // it.
        rule.onNodeWithContentDescription("发布").performClick()

        // 我的瞬间 showing again means the editor closed back to the list.
        DeltaScreens.waitForText(rule, "我的瞬间")
        DeltaScreens.waitForText(rule, "晨跑五公里")
    }
}
