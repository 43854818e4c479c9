/*
 * Sends a word-count ranking request to the app server through the injected Ktor HttpClient and
 * returns the decoded CommonResponse envelope unchanged, so the caller must check its code and
 * data itself.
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
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem
import tech.selretra.action.delta.network.dto.WordCountRankDto
import tech.selretra.action.delta.network.dto.WordCountRankRequest

/**
 * Keeps no state except the client, which needs JSON content negotiation installed for setBody and
 * body() to serialize these DTOs.
 */
class WordCountRankApi(private val httpClient: HttpClient) {

    /**
     * A null accessToken sends the call without a token header, and leaving out request sends
     * WordCountRankRequest's default parameters.
     */
    suspend fun getWordCountRank(
        accessToken: String?,
        request: WordCountRankRequest = WordCountRankRequest()
    ): CommonResponse<List<WordCountRankDto>> {
        // Posts one ServerRequest whose request list holds a single getWordCountRank item; the body
        // is decoded as CommonResponse of a list, and any network or decoding failure propagates
        // to the caller.
        return httpClient.post(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/word_count_rank")) {
            // Marks the body as JSON so the client's serializer encodes the ServerRequest wrapper.
            contentType(ContentType.Application.Json)
            if (accessToken != null) {
                header("token", accessToken)
            }
            setBody(
                ServerRequest(
                 listOf(
                     ServerRequestItem(
                         `if` = "getWordCountRank",
                         params = request,
                         0
                     )
                 )
             )
            )
        }.body()
    }
}
