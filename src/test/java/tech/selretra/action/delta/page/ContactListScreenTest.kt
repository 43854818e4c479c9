/*
 * The conversation list must show each of the user's theaters with its last message and time,
 * ordered by that time. The test creates three theaters: one with a message at a fixed time, one
 * with no message, and one with a message sent at the current time. The vertical position of each
 * name gives the order.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.utils.toFormattedDateTimeString

// The conversation list shows my theaters with their last synced message and its time.
@RunWith(RobolectricTestRunner::class)
class ContactListScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿梨")

    @Test
    fun myTheaterIsListedWithItsLastSyncedMessageAndItsTime() {
        Theaters.home(rule, "阿梨")
        val theater = Theaters.create("听雨轩")
        // The time is in seconds and is shown in the format that toFormattedDateTimeString
        // produces.
        Theaters.say(Theaters.otherUserToken("路人"), "路人", theater, "今晚月色真好", time = 1700000000L)

        // Newest first by the event's time, a theater with no event last and with no time
        Theaters.create("望江楼")
        // A message sent with no explicit time is newer than the fixed time, so 观潮亭 sorts first.
        Theaters.say(Theaters.otherUserToken("路人"), "路人", Theaters.create("观潮亭"), "潮来了")

        rule.onNodeWithText("演绎").performClick()
        DeltaScreens.waitForText(rule, "听雨轩")
        DeltaScreens.waitForText(rule, "今晚月色真好")
        DeltaScreens.waitForText(rule, 1700000000L.toFormattedDateTimeString())
        DeltaScreens.waitForText(rule, "潮来了")
        val tops = listOf("观潮亭", "听雨轩", "望江楼").map { rule.onNodeWithText(it).getUnclippedBoundsInRoot().top }
        // Tops in ascending order mean 观潮亭, then 听雨轩, then 望江楼, which has no event and comes last.
        assertEquals(tops.sorted(), tops)
        // A theater with no event shows no time at all, never one formatted from zero.
        rule.onAllNodesWithText("1970", substring = true).assertCountEquals(0)
    }
}
