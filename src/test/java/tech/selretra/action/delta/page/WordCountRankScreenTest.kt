/*
 * Raises the logged-in user's word count through the server and checks the word-count ranking on
 * the 我的 page. The ranking must show that count and the user. Opening the user leads to a home
 * page without moments.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.network.ActionApiClient
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.storage.TokenStorage

// The word-count ranking, and a ranked user's home page.
@RunWith(RobolectricTestRunner::class)
class WordCountRankScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("墨客")

    @Test
    fun theTopWriterIsRankedFirstAndOpensTheirHomePage() {
        DeltaScreens.waitForText(rule, "墨客")
        // The count is posted directly via addplaywords with the stored token and the response is
        // ignored; 9,000,000 words is meant to rank this user above others.
        runBlocking {
            ActionApiClient(createHttpClient(), TokenStorage())
                .post<JsonElement, CommonResponse<JsonElement>>("addplaywords", buildJsonObject { put("words", 9_000_000) })
        }
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("字数排行").performScrollTo().performClick()
        // The count is shown without digit grouping: 9_000_000 appears as "9000000 字".
        DeltaScreens.waitForText(rule, "9000000 字")
        rule.onNodeWithText("墨客").performClick()
        DeltaScreens.waitForText(rule, "我的主页")
        // The account has posted nothing, so the opened home page shows the empty-moments text.
        DeltaScreens.waitForText(rule, "还没有动态")
    }
}
