/*
 * Seeds server state for the screen tests through the app's own API classes. Each helper blocks in
 * runBlocking, so a test's next UI step sees the effect. Helpers without a token argument act as
 * the user whose token is in TokenStorage. Those with one act as that token's user, which is
 * usually a second account from otherUserToken. Typical use is create (as creator), then ofUser to
 * read it back, join to fill a costume, and say or creatorsLastLine to write or read chat. home
 * must be awaited first when the app's local user row matters.
 */
package tech.selretra.action.delta.page

import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.websocket.Frame
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import tech.selretra.action.Screens
import tech.selretra.action.delta.DeltaScreens
import tech.selretra.action.delta.DeltaStart
import tech.selretra.action.delta.MainActivity
import tech.selretra.action.delta.storage.room.RoomLocator
import tech.selretra.action.delta.config.ActionConstants.serverUrl
import tech.selretra.action.delta.im.WebSocketMessage
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.TextMessageElement
import tech.selretra.action.delta.network.ActionApiClient
import tech.selretra.action.delta.network.MomentApi
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.RoomApi
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.api.MessageSyncApi
import tech.selretra.action.delta.network.api.TheaterApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.CostumeDto
import tech.selretra.action.delta.network.dto.SyncEventUpsert
import tech.selretra.action.delta.network.dto.TheaterDetailResponse
import tech.selretra.action.delta.network.dto.TheaterCreateRequest
import tech.selretra.action.delta.network.dto.TheaterOptionsDto
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.MD5Util
import tech.selretra.action.stubserver.StubServer

/** Test data for the delta conversation, chat and square tests, made through the app's own API classes. */
object Theaters {
    /** A theater of the logged-in user (or of the token's user) on a seeded script; with an open costume it recruits. */
    fun create(name: String, openCostume: Boolean = false, avatarUrl: String = "", token: String? = TokenStorage().accessToken): String = runBlocking {
        // One HTTP client serves both the script lookup and the create call.
        val client = createHttpClient()
        // The script is always looked up through the stored login, even when token names another
        // user; data!! and first() fail the call when no recommended play comes back.
        val script = PlayListApi(ActionApiClient(client, TokenStorage())).getRecommendedPlays().data!!.first()
        // 掌柜 is always included and 侠客 is added only with openCostume; for example create("x",
        // openCostume = true) gives two costumes, both using avatarUrl.
        val costumes = listOf(CostumeDto("掌柜", avatarUrl, "客栈掌柜", null)) +
            (if (openCostume) listOf(CostumeDto("侠客", avatarUrl, "过路的侠客", null)) else emptyList())
        // The request carries the script id as a string, the name, "$name 的简介" as the description,
        // an empty string and default options; for create("醉仙楼") the description is "醉仙楼 的简介", and
        // the returned value is the new theater's id.
        TheaterApi(client).createTheater(token, TheaterCreateRequest(script.id.toString(), name, "$name 的简介", costumes, "", TheaterOptionsDto()))
            .data!!.theaterId
    }

    /** Waits for the home page of the logged-in user and for the app's preload of that user (its own id). */
    fun home(rule: AndroidComposeTestRule<DeltaStart, MainActivity>, nickname: String) {
        // The nickname appearing means home has rendered; the poll below additionally waits for
        // the app's local user record.
        DeltaScreens.waitForText(rule, nickname)
        rule.waitUntil(15_000) {
            // The query looks up action_info by the rule's userno; moveToFirst returns true once a
            // row exists, and use closes each poll's cursor.
            RoomLocator.infoDb.openHelper.readableDatabase
                .query("SELECT userId FROM action_info WHERE userno = ?", arrayOf(rule.activityRule.userno)).use { it.moveToFirst() }
        }
    }

    /** A moment of the logged-in user, posted by the app's call. */
    fun postMoment(content: String) = runBlocking {
        // Posted with the stored token, so the moment belongs to the logged-in user.
        MomentApi(ActionApiClient(createHttpClient(), TokenStorage())).postMoment(content)
    }

    /** Whether the server has the logged-in user's like on the newest moment with this content. */
    fun liked(content: String): Boolean = runBlocking {
        // first throws if no moment has this content; among several, the first in the order the
        // server lists them is used.
        MomentApi(ActionApiClient(createHttpClient(), TokenStorage())).getMomentList().data.orEmpty()
            .map { it.momentModel }.first { it.content == content }.isZan
    }

    /** A second account (nickname) logged in by the app's call: its token. */
    fun otherUserToken(nickname: String): String = runBlocking {
        // Each call makes a new phone and account with password secret1, then logs in by sending
        // the MD5 of the password; the returned token is what the caller uses to act as that
        // account.
        val phone = Screens.newPhone()
        StubServer.createAccount(phone, "secret1", nickname)
        UserApi(ActionApiClient(createHttpClient(), TokenStorage())).passwordLogin(phone, MD5Util.getMD5("secret1")!!).data!!.token!!
    }

    /** Sends one chat line (sent at time, in seconds) into the conversation over the websocket, as the user of the token. */
    fun say(token: String, name: String, conversationId: String, text: String, time: Long = System.currentTimeMillis() / 1000) = runBlocking {
        // The id is "m" plus System.nanoTime, so repeated calls give distinct ids; name and
        // conversationId come from the arguments, and the element holds the text.
        val record = ChatMessageRecord(
            "m" + System.nanoTime(), -1, "", time, "other", "other", name, conversationId, "text",
            TextMessageElement(text)
        )
        // The token header tells the server who is sending; when the block returns, Ktor closes
        // the socket session, so each call sends exactly one frame.
        createHttpClient().webSocket({
            url(serverUrl("ws://10.0.2.2:8080/ws"))
            header("token", token)
        }) {
            // The record is wrapped in a WebSocketMessage of type "chat" and sent as a JSON text
            // frame.
            send(Frame.Text(Json.encodeToString(WebSocketMessage.serializer(), WebSocketMessage("chat", record))))
        }
    }

    /** The theater as the server lists it among the token's user's theaters (null: not one of them). */
    fun ofUser(token: String?, theater: String): TheaterDetailResponse? = runBlocking {
        // Returns null when the theater is not among the user's, or when data is null.
        TheaterApi(createHttpClient()).getMyTheaters(token).data.orEmpty().firstOrNull { it.id == theater }
    }

    /** The user of the token (a member) takes the theater's costume by the app's room/join call. */
    fun join(token: String, theater: String, costumeName: String) = runBlocking {
        // The token's user must already see the theater in their own list, or the !! throws;
        // single throws unless exactly one costume has that name.
        val avatarId = ofUser(token, theater)!!.cast.single { it.costumeName == costumeName }.avatarId
        RoomApi(createHttpClient()).join(token, theater, avatarId)
    }

    /** The newest chat line the theater's creator has of it (their synced message events). */
    fun creatorsLastLine(creatorToken: String, theater: String): String? = runBlocking {
        // Only the creator's id is sent to pullEvents, not the token; the first event returned is
        // used, and a missing event, an event that is not an upsert, or null data yields null.
        val creatorId = ofUser(creatorToken, theater)!!.creatorId
        (MessageSyncApi(createHttpClient()).pullEvents(creatorId, theater, null, 1).events.firstOrNull() as? SyncEventUpsert)?.data?.msgbody
    }
}
