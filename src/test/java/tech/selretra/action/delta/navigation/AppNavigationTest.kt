/*
 * With a stored token, the delta app must open on home and save the user's nickname in its Room
 * database. The test waits for the nickname on screen, then polls Room until the row appears,
 * because the preload is written in the background.
 */
package tech.selretra.action.delta.navigation

import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.storage.room.RoomLocator

// The delta app's start with a stored token opens home and preloads the user into Room.
@RunWith(RobolectricTestRunner::class)
class AppNavigationTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿澈")

    @Test
    fun aStoredTokenOpensHomeAndPreloadsTheUser() {
        DeltaScreens.waitForText(rule, "阿澈")
        val userno = rule.activityRule.userno
        rule.waitUntil(15_000) { storedNickname(userno) != null }
        assertEquals("阿澈", storedNickname(userno))
    }

    private fun storedNickname(userno: String): String? =
        RoomLocator.infoDb.openHelper.readableDatabase.query("SELECT nickname FROM action_info WHERE userno = ?", arrayOf(userno))
            .use { if (it.moveToFirst()) it.getString(0) else null }
}
