/*
 * Creates a relay on the server, then checks that the 戏文 tab lists it and that its 粮仓 section
 * loads. The relay is built from the seeded 长安夜话 script and its first role, and the test expects
 * its title and a subtitle with the script and the author. The title carries the rule's phone
 * number so that it is unique to this test's account.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.network.OneByOneApi
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.CreateOneByOneRequest
import tech.selretra.action.delta.storage.TokenStorage

// The 戏文 tab: the relay list (from the server) and the storage list.
@RunWith(RobolectricTestRunner::class)
class XiwenScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿茗")

    @Test
    fun theXiwenTabListsTheRelaysAndTheStorage() {
        val title = "灯会" + rule.activityRule.phone
        runBlocking {
            // Plays are read through DeltaScreens.api(); first throws if 长安夜话 is not among the
            // recommended plays.
            val plays = PlayListApi(DeltaScreens.api())
            val script = plays.getRecommendedPlays().data!!.first { it.name == "长安夜话" }
            val role = plays.getScriptDetail(script.id).data!!.roles.first()
            // The relay is created with the stored token, so it belongs to 阿茗, whose nickname
            // appears in the subtitle.
            OneByOneApi(createHttpClient()).createOneByOne(
                CreateOneByOneRequest(script.id, role.id, title, "桥头灯火正盛。"), TokenStorage().accessToken
            )
        }
        rule.onNodeWithText("戏文").performClick()
        DeltaScreens.waitForText(rule, title)
        // The subtitle puts the script name in 《》 followed by the author's nickname.
        DeltaScreens.waitForText(rule, "《长安夜话》 · 阿茗")

        rule.onNodeWithText("粮仓").performClick()
        DeltaScreens.waitForText(rule, "最近浏览")
        // substring = true is needed because the entry holds more text around this phrase.
        DeltaScreens.waitForText(rule, "粮仓第 1 页的戏文", substring = true)
    }
}
