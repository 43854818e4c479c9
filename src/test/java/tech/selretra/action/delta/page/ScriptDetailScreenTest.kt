/*
 * Opens the 长安夜话 script from home, checks its description, and creates a dialogue (theater) from
 * it. The user picks the role 沈清秋 and enters a plot line. It then polls the server for the user's
 * theaters. It asserts a single theater carrying the script's name and the typed description. Its
 * cast must list the chosen role first, held by the creator, and the other role second, unfilled.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.network.api.TheaterApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.TheaterDetailResponse
import tech.selretra.action.delta.storage.TokenStorage

// A script's detail from home, then a dialogue (theater) created from it with its roles.
@RunWith(RobolectricTestRunner::class)
class ScriptDetailScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿蘅")

    @Test
    fun aScriptsDetailOpensFromHomeAndADialogueIsCreatedWithItsRoles() {
        DeltaScreens.waitForText(rule, "长安夜话")
        rule.onNodeWithText("长安夜话").performClick()
        DeltaScreens.waitForText(rule, "长安城中，一段江湖与庙堂交织的故事。")
        rule.onNodeWithText("创建对戏").performClick()

        // The role list appears after 创建对戏; 沈清秋 is the role the creating user takes.
        DeltaScreens.waitForText(rule, "沈清秋")
        rule.onNodeWithText("沈清秋").performClick()
        rule.onNodeWithText("剧情").performTextInput("上元灯会，桥头再会。")
        rule.onNodeWithText("创建").performClick()

        var theaters = emptyList<TheaterDetailResponse>()
        // Creation runs in the background, so the server is polled for up to 15 s; the lambda
        // assigns theaters on each pass so the last fetched list is kept for the checks.
        rule.waitUntil(15_000) { theaters = myTheaters(); theaters.isNotEmpty() }
        // single also asserts that exactly one theater exists, so a duplicate create would fail
        // here.
        val theater = theaters.single()
        assertEquals("长安夜话", theater.name)
        assertEquals("上元灯会，桥头再会。", theater.description)
        assertEquals(listOf("沈清秋", "李夜白"), theater.cast.map { it.costumeName })
        // The picked role is bound to the creator's id, while the remaining role 李夜白 stays without
        // a user.
        assertEquals(theater.creatorId, theater.cast[0].userId)
        assertEquals(null, theater.cast[1].userId)
    }

    /**
     * Reads the stored user's theaters from the server; a null data becomes an empty list, which
     * keeps the poll above going.
     */
    private fun myTheaters(): List<TheaterDetailResponse> = runBlocking {
        TheaterApi(createHttpClient()).getMyTheaters(TokenStorage().accessToken).data.orEmpty()
    }
}
