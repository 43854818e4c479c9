/*
 * Wraps the theater HTTP calls over an injected Ktor client: creating a theater, listing the
 * user's own theaters, paging through recruiting ones and fetching an avatar by id. Each call
 * sends its address through serverUrl, adds a "token" header only when a token exists, and decodes
 * the reply into a BaseResponse around a typed payload. The first three methods take the token
 * from the caller, while the avatar lookup reads it from TokenStorage, which Koin must be able to
 * supply by the first avatar call.
 */
package tech.selretra.action.delta.network.api

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tech.selretra.action.delta.network.dto.AvatarUrlResponse
import tech.selretra.action.delta.network.dto.BaseResponse
import tech.selretra.action.delta.network.dto.TheaterCreateRequest
import tech.selretra.action.delta.network.dto.TheaterCreateResponse
import tech.selretra.action.delta.network.dto.TheaterDetailResponse
import tech.selretra.action.delta.storage.TokenStorage

/**
 * 小剧场 API
 */
class TheaterApi(private val httpClient: HttpClient) : KoinComponent {
    /**
     * Resolved lazily through Koin on first access; only getAvatarById reads it.
     */
    private val tokenStorage: TokenStorage by inject()
    
    suspend fun createTheater(accessToken: String?, request: TheaterCreateRequest): BaseResponse<TheaterCreateResponse> {
        return httpClient.post(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/theater/create")) {
            contentType(ContentType.Application.Json)
            // A null token sends the request without the header instead of failing.
            if (accessToken != null) {
                header("token", accessToken)
            }
            setBody(request)
        }.body()
    }
    
    suspend fun getMyTheaters(accessToken: String?): BaseResponse<List<TheaterDetailResponse>> {
        return httpClient.get(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/theater/by-user")) {
            contentType(ContentType.Application.Json)
            if (accessToken != null) {
                header("token", accessToken)
            }
        }.body()
    }
    
    suspend fun getRecruitingTheaters(accessToken: String?, page: Int, size: Int): BaseResponse<List<TheaterDetailResponse>> {
        return httpClient.get(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/theater/recruiting")) {
            if (accessToken != null) {
                header("token", accessToken)
            }
            // Both values go out as query parameters unchecked, so any range rules are left to the
            // server.
            parameter("page", page)
            parameter("size", size)
        }.body()
    }
    
    suspend fun getAvatarById(id: String): BaseResponse<AvatarUrlResponse> {
        // Read on every call, so the request uses whatever token storage holds at that moment.
        val token = tokenStorage.getAccessToken()
        // The id is concatenated after serverUrl returns, so serverUrl only ever sees the fixed
        // prefix ending in a slash.
        return httpClient.get(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/theater/avatar/") + id) {
            if(token != null)
                header("token", token)
        }.body()
    }
}
