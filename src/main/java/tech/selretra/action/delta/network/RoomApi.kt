/*
 * Calls three room endpoints through a shared Ktor HttpClient: join a recruit with a character,
 * read a room's messages and post one message. Every call sends the access token in a "token"
 * header, passes its URL through serverUrl and decodes the reply as CommonResponse<Unit>, with no
 * typed payload.
 */
package tech.selretra.action.delta.network

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.JoinRoomRequest
import tech.selretra.action.delta.network.dto.SendMessageRequest

class RoomApi(private val client: HttpClient) {
    suspend fun join(
        accessToken: String,
        recruitId: String,
        characterId: String
    ): CommonResponse<Unit> =
        client.post(serverUrl("https://api.roomserver.example:10008/ActionAppServer/api/v1/room/join")) {
            header("token", accessToken)
            // The JSON content type lets the client encode JoinRoomRequest, which needs a
            // serialization plugin installed on the client.
            contentType(ContentType.Application.Json)
            setBody(JoinRoomRequest(recruitId, characterId))
        }.body()

    suspend fun messages(
        accessToken: String,
        roomId: String
    ): CommonResponse<Unit> =
        client.get(serverUrl("https://api.roomserver.example:10008/ActionAppServer/api/v1/room/$roomId/messages")) {
            header("token", accessToken)
        }.body()

    suspend fun sendMessage(
        accessToken: String,
        roomId: String,
        req: SendMessageRequest?
    ): CommonResponse<Unit> =
        client.post(serverUrl("https://api.roomserver.example:10008/ActionAppServer/api/v1/room/$roomId/message")) {
            header("token", accessToken)
            contentType(ContentType.Application.Json)
            setBody(req)
        }.body()
}
