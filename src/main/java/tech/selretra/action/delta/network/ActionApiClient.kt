/*
 * Sends JSON POST requests to the action server. Each call wraps its parameters in a request
 * envelope that names the API and its version. It attaches the stored access token when one exists
 * and decodes the reply into the caller's reified response type.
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
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem
import tech.selretra.action.delta.storage.TokenStorage

class ActionApiClient(
    val httpClient: HttpClient,
    val storage: TokenStorage,
    val baseUrl: String = serverUrl("https://api.action-server.example:10008/ActionAppServer/api/v1"),
) {
    // Wraps params in a single-item ServerRequest and posts it to "$baseUrl/$path".
    suspend inline fun <reified TParams, reified TResponse> post(
        path: String,
        params: TParams,
        apiName: String = path,
        version: Int = 0
    ): TResponse {
        // apiName defaults to path and version to 0, so post("login", p) sends a single item
        // naming "login" at version 0.
        val request = ServerRequest(
            listOf(
                ServerRequestItem(
                    `if` = apiName,
                    params = params,
                    if_ver = version
                )
            )
        )

        return httpClient.post("$baseUrl/$path") {
            // The JSON content type lets the ContentNegotiation json converter installed in
            // createHttpClient serialize the envelope.
            contentType(ContentType.Application.Json)
            // The token header is added only when storage holds a non-null access token; otherwise
            // the request goes out without it.
            storage.accessToken?.let {
                header("token", it)
            }
            setBody(request)
        }.body<TResponse>()
    }
}
