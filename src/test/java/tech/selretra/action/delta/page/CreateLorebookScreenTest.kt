/*
 * Walks the lorebook flow from the 我的 tab. It first submits the lorebook form empty and expects
 * the name-required message, then fills and submits it. That opens the character form, where the
 * same empty-then-filled sequence runs. After the UI is back on a screen showing 创建剧本, it reads
 * the account's lorebooks from the server with the stored access token. It asserts exactly one
 * lorebook, 雨巷, with exactly one role, 丁香, so a blank lorebook created by the first empty submit
 * would also fail the test.
 */
package tech.selretra.action.delta.page

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.network.LorebookApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.storage.TokenStorage

// Create a lorebook from 我的, then a character for it; an empty name shows its message.
@RunWith(RobolectricTestRunner::class)
class CreateLorebookScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("阿柳")

    @Test
    fun aLorebookAndThenACharacterForItAreCreated() {
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("创建剧本").performScrollTo().performClick()
        // This submit happens before anything is typed, so it checks that the form refuses an
        // empty name rather than saving it.
        rule.onNodeWithText("创建").performClick()
        DeltaScreens.waitForText(rule, "剧本名称不能为空")
        rule.onNodeWithText("剧本名称").performTextInput("雨巷")
        rule.onNodeWithText("剧本描述").performTextInput("江南雨季的一条小巷。")
        rule.onNodeWithText("创建").performClick()

        DeltaScreens.waitForText(rule, "创建角色")
        rule.onNodeWithText("创建").performClick()
        DeltaScreens.waitForText(rule, "角色姓名不能为空")
        rule.onNodeWithText("角色名").performTextInput("丁香")
        rule.onNodeWithText("年龄").performTextInput("18")
        rule.onNodeWithText("角色描述").performTextInput("撑着油纸伞的姑娘。")
        rule.onNodeWithText("创建").performClick()
        // Waiting for 创建剧本 again is what orders the server read below after the character submit;
        // reading earlier could miss the role.
        DeltaScreens.waitForText(rule, "创建剧本")

        // Page 0 of the user's lorebooks is fetched with the token left in TokenStorage; orEmpty
        // turns a null data into an empty list, so the first assertion fails on the names instead
        // of the index below throwing.
        val lorebooks = runBlocking { LorebookApi(createHttpClient()).getUserLorebooks(TokenStorage().accessToken, 0).data.orEmpty() }
        assertEquals(listOf("雨巷"), lorebooks.map { it.name })
        assertEquals(listOf("丁香"), lorebooks[0].roles.map { it.name })
    }
}
