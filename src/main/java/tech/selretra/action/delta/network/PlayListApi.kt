/*
 * Fetches categories, play lists, favourites and script details from a remote service over HTTP.
 * Each public suspend function supplies an endpoint path and a request object to the inline
 * callApi, which posts it as JSON through the shared ActionApiClient and decodes the reply into
 * that function's declared return type. The access token is read from client.storage on every
 * call, so a token stored later applies to the next request. Most replies come wrapped in
 * CommonResponse; getPlayList decodes straight into PlayListResponse.
 */
package tech.selretra.action.delta.network

import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.CategoryDto
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.GetActionRequest
import tech.selretra.action.delta.network.dto.GetMyUserPlaysRequest
import tech.selretra.action.delta.network.dto.GetRecommendedPlaysRequest
import tech.selretra.action.delta.network.dto.GetScriptDetailRequest
import tech.selretra.action.delta.network.dto.PlayItem
import tech.selretra.action.delta.network.dto.PlayListRequest
import tech.selretra.action.delta.network.dto.PlayListResponse
import tech.selretra.action.delta.network.dto.ScriptDetailDto
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem

class PlayListApi(private val client: ActionApiClient) {

    // Wraps params in a single-item ServerRequest and POSTs it as JSON to baseUrl/endpoint,
    // adding the stored access token as "token" header when present.
    private suspend inline fun <reified T, reified R> callApi(endpoint: String, params: T, type: Int = 0): R {
        // The endpoint is sent twice, once in the URL path and once inside the request item.
        val request = ServerRequest(listOf(ServerRequestItem(endpoint, params, type)))
        // Because R is reified, body() decodes into the exact type the calling function declares,
        // such as CommonResponse<List<PlayItem>>.
        return client.httpClient.post("${client.baseUrl}/$endpoint") {
            contentType(ContentType.Application.Json)
            // Read inside the request builder, so the current token is used for each request
            // rather than a cached one.
            val accessToken = client.storage.getAccessToken()
            if (accessToken != null) {
                header("token", accessToken)
            }
            setBody(request)
        }.body()
    }

    /**
     * Unit fills the params slot for endpoints that take no arguments.
     */
    suspend fun getAllCategories(): CommonResponse<List<CategoryDto>> =
        callApi("getallcatagories", Unit)

    suspend fun getRecommendedPlays(): CommonResponse<List<PlayItem>> =
        callApi("recommendactions", GetRecommendedPlaysRequest())

    suspend fun getCategoryActions(categoryId: Int): CommonResponse<List<PlayItem>> =
        callApi("getcatagoryactions", GetActionRequest(categoryId))

    suspend fun getFavoritePlays(): CommonResponse<List<PlayItem>> =
        callApi("getfavoriteplays", Unit)

    /**
     * Only this endpoint passes type 2; the others send the default 0. categoryId -1 is
     * fixed, so callers cannot filter.
     */
    suspend fun getMyUserPlays(): CommonResponse<List<PlayItem>> =
        callApi("getmyuserplays", GetMyUserPlaysRequest(categoryId = -1), 2)

    suspend fun getScriptDetail(scriptId: Int): CommonResponse<ScriptDetailDto> =
        callApi("getaction", GetScriptDetailRequest(scriptId))

    /**
     * The path holds a slash, so the URL becomes baseUrl/ac_plays/playList.
     */
    suspend fun getPlayList(pageIndex: Int, pageSize: Int): PlayListResponse =
        callApi("ac_plays/playList", PlayListRequest(pageIndex, pageSize))
}
