/*
 * Wraps the user-account calls to the server: profile and private-info fetches, sending and
 * verifying an SMS code, password login and one-click login. Each method POSTs JSON to a path
 * under client.baseUrl. The body is a ServerRequest holding a single ServerRequestItem whose `if`
 * value names the same route. Each method also adds the access token from client.storage as a
 * "token" header when one is stored. Replies are decoded with body() into CommonResponse<T>,
 * except for oneClickLogin, which decodes a bare TokenResponse.
 */
package tech.selretra.action.delta.network

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.LoginRequest
import tech.selretra.action.delta.network.dto.MineModelDto
import tech.selretra.action.delta.network.dto.OneClickLoginRequest
import tech.selretra.action.delta.network.dto.PasswordLoginRequest
import tech.selretra.action.delta.network.dto.RegisterVoDto
import tech.selretra.action.delta.network.dto.SendCodeRequest
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem
import tech.selretra.action.delta.network.dto.TokenResponse
import tech.selretra.action.delta.network.dto.UserDto
import tech.selretra.action.delta.network.dto.UserStatsDto

/**
 * Holds no state beyond the client, whose httpClient, baseUrl and storage every method reads;
 * nothing here writes to storage.
 */
class UserApi(private val client: ActionApiClient) {

    // The token sent to the server is always taken from storage, not from the accessToken argument.
    suspend fun getMe(accessToken: String): CommonResponse<UserDto> = client.httpClient.post(
        "${client.baseUrl}/users/info"
    ) {
        contentType(ContentType.Application.Json)
        // When storage holds no token, the header is left out and the request still goes out
        // without it.
        client.storage.accessToken?.let { header("token", it) }
        // The envelope always carries exactly one item; params is Unit for calls that take no
        // input, and the third argument is always 0.
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(`if` = "users/info", params = Unit, 0)
                )
            )
        )
    }.body()

    /**
     * Neither this method nor getUserStats reads its accessToken argument; the header comes from
     * storage, as in getMe.
     */
    suspend fun getPrivateInfo(accessToken: String?): CommonResponse<MineModelDto> = client.httpClient.post(
        "${client.baseUrl}/getprivateinfo"
    ) {
        contentType(ContentType.Application.Json)
        client.storage.accessToken?.let { header("token", it) }
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(`if` = "getprivateinfo", params = Unit, 0)
                )
            )
        )
    }.body()

    /**
     * Uses the same URL and `if` value as getPrivateInfo; only the type that body() decodes into
     * differs, so the same reply is read as UserStatsDto.
     */
    suspend fun getUserStats(accessToken: String): CommonResponse<UserStatsDto> = client.httpClient.post(
        "${client.baseUrl}/getprivateinfo"
    ) {
        contentType(ContentType.Application.Json)
        client.storage.accessToken?.let { header("token", it) }
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(
                        `if` = "getprivateinfo",
                        params = Unit,
                        0
                    )
                )
            )
        )
    }.body()

    /**
     * The reply type is Unit, so only the CommonResponse envelope carries information back to the
     * caller.
     */
    suspend fun sendCode(phone: String): CommonResponse<Unit> = client.httpClient.post(
        "${client.baseUrl}/sms/send"
    ) {
        contentType(ContentType.Application.Json)
        client.storage.accessToken?.let { header("token", it) }
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(
                        `if` = "sms/send",
                        params = SendCodeRequest(phone),
                        0
                    )
                )
            )
        )
    }.body()

    /**
     * Exchanges the phone and code for a RegisterVoDto; any credentials it returns are not stored
     * here, so saving them is up to the caller.
     */
    suspend fun login(phone: String, code: String): CommonResponse<RegisterVoDto> = client.httpClient.post(
        "${client.baseUrl}/sms/verify"
    ) {
        contentType(ContentType.Application.Json)
        // A stored token is sent even on this login call if one is present.
        client.storage.accessToken?.let { header("token", it) }
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(
                        `if` = "sms/verify",
                        params = LoginRequest(phone, code),
                        0
                    )
                )
            )
        )
    }.body()

    /**
     * Same envelope as the SMS login, with PasswordLoginRequest as params and the "login" route.
     */
    suspend fun passwordLogin(username: String, password: String): CommonResponse<RegisterVoDto> = client.httpClient.post(
        "${client.baseUrl}/login"
    ) {
        contentType(ContentType.Application.Json)
        client.storage.accessToken?.let { header("token", it) }
        setBody(
            ServerRequest(
                listOf(
                    ServerRequestItem(
                        `if` = "login",
                        params = PasswordLoginRequest(username, password),
                        0
                    )
                )
            )
        )
    }.body()

    /**
     * Returns TokenResponse directly rather than a CommonResponse; platform defaults to null and
     * is passed on unchanged inside OneClickLoginRequest.
     */
    suspend fun oneClickLogin(phone: String, deviceId: String, platform: String? = null): TokenResponse = client.httpClient.post(
        "${client.baseUrl}//api/user/oneclick_login"
    ) {
        contentType(ContentType.Application.Json)
        client.storage.accessToken?.let { header("token", it) }
        // Unlike the other routes, this `if` value starts with a slash and includes the /api/user
        // prefix.
        setBody(ServerRequest(listOf(ServerRequestItem(`if` = "/api/user/oneclick_login", params = OneClickLoginRequest(phone, deviceId, platform), 0))))
    }.body()
}
