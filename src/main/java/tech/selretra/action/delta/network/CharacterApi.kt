/*
 * Wraps the character create, update, delete and list operations as suspending HTTP calls on one
 * injected Ktor client. Each method passes a fixed endpoint through serverUrl, sets the content
 * type, token and body in the post builder, and then decodes the reply with body() into a
 * CommonResponse typed for that operation. The methods share only the client, so they can be
 * called in any order.
 */
package tech.selretra.action.delta.network

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType

import tech.selretra.action.delta.network.dto.CharacterDto
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.CreateCharacterRequest
import tech.selretra.action.delta.network.dto.DeleteCharacterRequest
import tech.selretra.action.delta.network.dto.GetCharacterListRequest
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem
import tech.selretra.action.delta.network.dto.UpdateCharacterRequest

/**
 * 角色 API
 *
 * 每个请求以 JSON POST 发送，请求体为只含一个请求项（操作名、请求数据、版本号 0）的 ServerRequest。
 */
class CharacterApi(private val httpClient: HttpClient) {

    /**
     * 创建角色
     * @param accessToken 令牌，为空时不发送 token 请求头
     */
    suspend fun createCharacter(
        accessToken: String?,
        request: CreateCharacterRequest
    ): CommonResponse<CharacterDto> = httpClient.post(serverUrl("https://api.service.example:10008/ActionAppServer/api/v1/character/create")) {
        contentType(ContentType.Application.Json)
        // The let block runs for any non-null token, so an empty string is still sent as an empty
        // header.
        accessToken?.let { header("token", it) }
        // The operation name is set apart from the URL path, so renaming one without the other
        // makes them disagree.
        setBody(ServerRequest(listOf(ServerRequestItem("createCharacter", request, 0))))
    }.body()

    /**
     * Updates a character with the same request shape as create and decodes the updated
     * CharacterDto.
     */
    suspend fun updateCharacter(
        accessToken: String?,
        request: UpdateCharacterRequest
    ): CommonResponse<CharacterDto> = httpClient.post(serverUrl("https://api.service.example:10008/ActionAppServer/api/v1/character/update")) {
        contentType(ContentType.Application.Json)
        accessToken?.let { header("token", it) }
        setBody(ServerRequest(listOf(ServerRequestItem("updateCharacter", request, 0))))
    }.body()

    /**
     * The response is typed with Unit, so callers get only the CommonResponse envelope and no
     * character data.
     */
    suspend fun deleteCharacter(
        accessToken: String?,
        request: DeleteCharacterRequest
    ): CommonResponse<Unit> = httpClient.post(serverUrl("https://api.service.example:10008/ActionAppServer/api/v1/character/delete")) {
        contentType(ContentType.Application.Json)
        accessToken?.let { header("token", it) }
        setBody(ServerRequest(listOf(ServerRequestItem("deleteCharacter", request, 0))))
    }.body()

    /**
     * If the caller omits the request, a default-constructed GetCharacterListRequest is sent, and
     * the reply decodes as a list of CharacterDto.
     */
    suspend fun getCharacterList(
        accessToken: String?,
        request: GetCharacterListRequest = GetCharacterListRequest()
    ): CommonResponse<List<CharacterDto>> = httpClient.post(serverUrl("https://api.service.example:10008/ActionAppServer/api/v1/character/list")) {
        contentType(ContentType.Application.Json)
        accessToken?.let { header("token", it) }
        setBody(ServerRequest(listOf(ServerRequestItem("getCharacterList", request, 0))))
    }.body()
}
