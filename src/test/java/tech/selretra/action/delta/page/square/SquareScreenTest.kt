/*
 * Tests the square's recruitment and moment feeds against the stub server, using a fixed 360×800
 * dp screen. Recruitments are made by a second account through Theaters, so they appear to the
 * logged-in user as others' theaters with an open 侠客 costume. openRecruitment opens one to its
 * cast page. The tests cover applying, a role already taken, pull-to-refresh and messaging the
 * creator. They check results both in the UI and on the server through Theaters. The moment test
 * posts, likes, comments and replies, and calls settle before acting in the moment detail.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.config.ActionConstants.serverUrl
import tech.selretra.action.delta.page.Theaters
import tech.selretra.action.delta.storage.TokenStorage

// The square's recruitment and moments feeds, a recruitment's detail (avatars by
// id) and applying, a moment's detail with like, comment and reply. Applying takes the role
// on the server (or shows its refusal); 私聊发起人 writes in the recruitment's theater chat;
// a joined page says so, one role per user, the square reloads on a pull.
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp")
class SquareScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿梨")

    /** Opens from the square the recruitment another user (the creator's token) makes; returns its id. */
    private fun openRecruitment(name: String, creator: String, avatarUrl: String = ""): String {
        // Home and preload are awaited before the theater is made, so the square's first load
        // includes it; openCostume makes it recruit, and the creator token makes it someone
        // else's.
        Theaters.home(rule, "阿梨")
        val theater = Theaters.create(name, openCostume = true, avatarUrl = avatarUrl, token = creator)
        rule.onNodeWithText("广场").performClick()
        DeltaScreens.waitForText(rule, name)
        rule.onNodeWithText(name).performClick()
        DeltaScreens.waitForText(rule, "演职员表")
        return theater
    }

    @Test
    fun aRecruitingTheaterIsOpenedWithItsCastAndAppliedTo() {
        // The avatar points at a file on the stub server, so the cast images have something to
        // load.
        val theater = openRecruitment("栖霞山", Theaters.otherUserToken("路人"), serverUrl("http://10.0.2.2:8080/files/avatar.png"))
        // both costume avatars are fetched by their id and shown as images
        rule.waitUntil(15_000) { rule.onAllNodes(hasContentDescription("")).fetchSemanticsNodes().size == 2 }
        rule.onNodeWithText("报名").performClick()
        DeltaScreens.waitForText(rule, "侠客")
        rule.onNodeWithText("侠客").performClick()
        rule.onNodeWithText("确认报名").performClick()
        // A successful application goes straight into the theater chat, whose header shows 在线.
        DeltaScreens.waitForText(rule, "在线", substring = true)
        // the server gave the role to the caller: the theater is now one of theirs, with 侠客 played
        assertNotNull(Theaters.ofUser(TokenStorage().accessToken, theater)!!.cast.single { it.costumeName == "侠客" }.userId)

        // back from the chat, the apply page no longer offers the role; a second role is refused
        rule.onNodeWithContentDescription("返回").performClick()
        // Going back lands on the recruitment page, which now states that the user has joined and
        // offers 进入演绎.
        DeltaScreens.waitForText(rule, "你已加入该演绎")
        rule.onNodeWithText("进入演绎").assertExists()
        rule.onNodeWithContentDescription("返回").performClick()
        rule.onNodeWithText("报名").performClick()
        DeltaScreens.waitForText(rule, "掌柜")
        rule.onNodeWithText("掌柜").performClick()
        rule.onNodeWithText("确认报名").performClick()
        // Picking a second role is refused by the server, and its message is shown.
        DeltaScreens.waitForText(rule, "你已在该演绎中担任角色")
    }

    @Test
    fun pullingTheSquareDownReloadsTheRecruitments() {
        Theaters.home(rule, "阿梨")
        val creator = Theaters.otherUserToken("路人")
        // Both recruitments come from the same other account; only the first exists when the
        // square first loads.
        Theaters.create("莫愁湖", openCostume = true, token = creator)
        rule.onNodeWithText("广场").performClick()
        DeltaScreens.waitForText(rule, "莫愁湖")
        Theaters.create("玄武湖", openCostume = true, token = creator)
        // The new theater must not show before the pull, which proves that the later appearance
        // comes from the reload.
        rule.onNodeWithText("玄武湖").assertDoesNotExist()
        // The swipe starts at the top of the 莫愁湖 entry and drags 600 px over 600 ms to trigger the
        // refresh.
        rule.onNodeWithText("莫愁湖").performTouchInput { swipeDown(startY = top, endY = top + 600f, durationMillis = 600) }
        DeltaScreens.waitForText(rule, "玄武湖")
    }

    @Test
    fun anApplyForARoleTakenMeanwhileShowsTheServersMessage() {
        val creator = Theaters.otherUserToken("路人")
        val theater = openRecruitment("鸡鸣寺", creator)
        rule.onNodeWithText("报名").performClick()
        DeltaScreens.waitForText(rule, "侠客")
        rule.onNodeWithText("侠客").performClick()
        // The creator fills 侠客 after it is selected but before the confirm, so the application
        // meets a role that is already taken.
        Theaters.join(creator, theater, "侠客")
        rule.onNodeWithText("确认报名").performClick()
        DeltaScreens.waitForText(rule, "该角色已有人加入")
        // After the refusal the confirm button is still there, so the apply page stays open.
        rule.onNodeWithText("确认报名").assertExists()
    }

    @Test
    fun theCreatorIsMessagedInTheRecruitmentsTheaterChat() {
        val creator = Theaters.otherUserToken("路人")
        val theater = openRecruitment("乌衣巷", creator)
        rule.onNodeWithText("私聊发起人").performClick()
        DeltaScreens.waitForText(rule, "在线", substring = true)
        rule.onNode(hasSetTextAction()).performTextInput("还缺人吗")
        rule.onNodeWithContentDescription("发送").performClick()
        // The server side is polled until the creator's newest synced event carries this line,
        // which shows the chat was the recruitment's theater.
        rule.waitUntil(15_000) { Theaters.creatorsLastLine(creator, theater) == "还缺人吗" }
    }

    /** Lets the opened page finish its transition and its first load. */
    private fun settle() {
        // Advancing the test clock runs the transition without real waiting; the wait on 评论 marks
        // the first load, and the second advance lets what follows it finish.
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
        // The UI flips at once, but the server is polled separately to confirm the like was saved.
        rule.waitUntil(15_000) { Theaters.liked("山间小憩") }
        rule.onNodeWithText("山间小憩").performClick()

        DeltaScreens.waitForText(rule, "说说详情")
        // Without settle, clicks in the detail could land while the page is still entering or
        // loading.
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
        // In the comment box, 发送 is a text button, unlike the chat's icon.
        rule.onNodeWithText("发送").performClick()
        DeltaScreens.waitForText(rule, "风景真好")

        rule.onNodeWithText("回复").performClick()
        rule.onNode(hasSetTextAction()).performTextInput("谢谢")
        rule.onNodeWithText("发送").performClick()
        // The user replies to their own comment, so the reply line names 阿梨 on both sides.
        DeltaScreens.waitForText(rule, "阿梨 回复 @阿梨")
        // The like must still be shown after commenting and replying.
        rule.onNodeWithContentDescription("已赞").assertExists()
    }
}
