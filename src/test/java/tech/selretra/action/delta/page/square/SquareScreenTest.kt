package tech.selretra.action.delta.page.square

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.config.ActionConstants.serverUrl
import tech.selretra.action.delta.page.Theaters

// Jobs B (issue 13): the square's recruitment and moments feeds, a recruitment's detail (avatars by
// id) and applying, a moment's detail with like, comment and reply.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SquareScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿梨")

    @Test
    fun aRecruitingTheaterIsOpenedWithItsCastAndAppliedTo() {
        Theaters.home(rule, "阿梨")
        Theaters.create("栖霞山", openCostume = true, avatarUrl = serverUrl("http://10.0.2.2:8080/files/avatar.png"))
        rule.onNodeWithText("广场").performClick()
        DeltaScreens.waitForText(rule, "栖霞山")
        rule.onNodeWithText("栖霞山").performClick()

        DeltaScreens.waitForText(rule, "演职员表")
        // both costume avatars are fetched by their id and shown as images
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("")).fetchSemanticsNodes().size == 2 }
        rule.onNodeWithText("报名").performClick()
        DeltaScreens.waitForText(rule, "侠客")
        rule.onNodeWithText("侠客").performClick()
        rule.onNodeWithText("确认报名").performClick()
        DeltaScreens.waitForText(rule, "在线", substring = true)
    }

    /** Lets the opened page finish its transition and its first load. */
    private fun settle() {
        rule.mainClock.advanceTimeBy(3_000)
        rule.waitForIdle()
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("评论")).fetchSemanticsNodes().isNotEmpty() }
        rule.mainClock.advanceTimeBy(3_000)
        rule.waitForIdle()
    }

    @Test
    fun aMomentIsLikedInTheFeedThenCommentedAndRepliedToInItsDetail() {
        Theaters.home(rule, "阿梨")
        Theaters.postMoment("山间小憩")
        rule.onNodeWithText("广场").performClick()
        rule.onNodeWithText("动态").performClick()
        DeltaScreens.waitForText(rule, "山间小憩")
        // a like in the feed shows at once
        rule.onNode(hasContentDescription("点赞") and hasAnyAncestor(hasText("山间小憩"))).performClick()
        rule.onNode(hasContentDescription("已赞") and hasAnyAncestor(hasText("山间小憩"))).assertExists()
        rule.waitUntil(15_000) { Theaters.liked("山间小憩") }
        rule.onNodeWithText("山间小憩").performClick()

        DeltaScreens.waitForText(rule, "说说详情")
        settle()
        // the server kept the like; in the detail it is taken back and given again
        rule.onNodeWithContentDescription("已赞").performClick()
        rule.onNodeWithContentDescription("点赞").assertExists()
        rule.waitUntil(15_000) { !Theaters.liked("山间小憩") }
        rule.onNodeWithContentDescription("点赞").performClick()
        rule.onNodeWithContentDescription("已赞").assertExists()
        rule.waitUntil(15_000) { Theaters.liked("山间小憩") }

        rule.onNodeWithContentDescription("评论").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("风景真好")
        rule.onNodeWithText("发送").performClick()
        DeltaScreens.waitForText(rule, "风景真好")

        rule.onNodeWithText("回复").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("谢谢")
        rule.onNodeWithText("发送").performClick()
        DeltaScreens.waitForText(rule, "阿梨 回复 @阿梨")
        rule.onNodeWithContentDescription("已赞").assertExists()
    }
}
