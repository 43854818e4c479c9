/*
 * Sends JSON POST requests to two server endpoints through an injected Ktor HttpClient, one with
 * no body and one with a paged query body. Both attach the token header only for a non-blank token
 * and decode the reply with body() into a CommonResponse of the endpoint's DTO, which depends on
 * the client having a JSON serializer installed.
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
import tech.selretra.action.delta.network.dto.BaseRequest
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.FansOrFocusRequest
import tech.selretra.action.delta.network.dto.FansOrFocusResponse
import tech.selretra.action.delta.network.dto.MineModelDto
import tech.selretra.action.delta.network.dto.RequestBase

class ProfileApi(private val client: HttpClient) {

    /**
     * No body is set, so the server gets only the content type and the optional token header.
     */
    suspend fun getMyProfile(accessToken: String?): CommonResponse<MineModelDto> {
        return client.post(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/getprivateinfo")) {
            contentType(ContentType.Application.Json)
            // A null or blank token drops the header entirely rather than sending an empty value.
            accessToken?.takeUnless { it.isBlank() }?.let {
                header("token", it)
            }
        }.body()
    }

    /**
     * 查询粉丝/关注列表。
     */
    suspend fun getFansOrFocus(
        accessToken: String?,
        tab: Int = 2,
        pindex: Int = 1,
        pcount: Int = 1,
    ): CommonResponse<FansOrFocusResponse> {
        // With the defaults, the body carries tab 2, pindex 1 and pcount 1.
        return client.post(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/fans")) {
            contentType(ContentType.Application.Json)
            // Same token rule as getMyProfile: null or blank means no header.
            accessToken?.takeUnless { it.isBlank() }?.let {
                header("token", it)
            }
            // The query is wrapped as a single RequestBase inside BaseRequest.request; the server
            // reads it from that list, not as a bare object.
            setBody(
                BaseRequest(
                    request = listOf(
                        RequestBase(
                            params = FansOrFocusRequest(tab = tab, pindex = pindex, pcount = pcount),
                        ),
                    ),
                ),
            )
        }.body()
    }
}
