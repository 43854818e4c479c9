/*
 * Has an admin account give the logged-in user a badge, then checks it on the 我的勋章 page.
 * giveMeABadge reads the user's own id, then temporarily swaps the token in TokenStorage for an
 * admin's. It lists the badges, sends the first one to the user, and restores the original token.
 */
package tech.selretra.action.delta.page.me

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tech.selretra.action.Screens
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.network.ActionApiClient
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.MD5Util
import tech.selretra.action.stubserver.StubServer

// My badges, from the "me" page.
@RunWith(RobolectricTestRunner::class)
class BadgeScreenTest {
    @get:Rule
    val rule = DeltaScreens.rule("小满")

    @Test
    fun aBadgeGivenByAnAdminIsShown() {
        DeltaScreens.waitForText(rule, "小满")
        // The badge is granted before the page is opened, so the page's first load already
        // includes it.
        val badge = giveMeABadge()
        rule.onNodeWithText("我的").performClick()
        rule.onNodeWithText("我的勋章").performClick()
        // The page title is awaited before the badge name, so a missing badge is not confused with
        // a page that never opened.
        DeltaScreens.waitForText(rule, "徽章")
        DeltaScreens.waitForText(rule, badge)
    }

    /** An admin account sends the first badge to the logged-in user; returns its name. */
    private fun giveMeABadge(): String = runBlocking {
        val storage = TokenStorage()
        val api = ActionApiClient(createHttpClient(), storage)
        // The id is read before the token swap, so it is the logged-in user's and not the admin's.
        val myId = UserApi(api).getPrivateInfo(null).data!!.userId!!
        val mine = storage.accessToken
        val phone = Screens.newPhone()
        StubServer.createAccount(phone, "secret1", "管理员")
        StubServer.grantAdmin(phone)
        // The shared ActionApiClient reads its token from storage, so setting accessToken here
        // makes the following calls run as the admin.
        storage.accessToken = UserApi(api).passwordLogin(phone, MD5Util.getMD5("secret1")!!).data!!.token
        try {
            // first() below throws if the badge list is empty.
            val badges = api.post<JsonElement, CommonResponse<JsonElement>>("badgelist", buildJsonObject {}).data!!.jsonArray
            val first = badges.first().jsonObject
            api.post<JsonElement, CommonResponse<JsonElement>>("sendbadge", buildJsonObject {
                put("userid", myId)
                // The id is read as text and converted, so a JSON value of either 3 or "3" gives
                // 3.
                put("badgeid", first["id"]!!.jsonPrimitive.content.toInt())
            })
            // The name is the try block's value and so the function's result.
            first["name"]!!.jsonPrimitive.content
        } finally {
            // The original token is restored even when a call throws; otherwise later steps would
            // run with the admin's token.
            storage.accessToken = mine
        }
    }
}
