/*
 * Pushes message change events to a sync server and pulls them back, posting the push request as
 * JSON and building the pull query from owner, play, optional cursor and limit. Both calls catch
 * any exception and return a response with code 500 and the exception message, so callers check
 * the code rather than catch errors.
 */
package tech.selretra.action.delta.network.api

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.PullEventsResponse
import tech.selretra.action.delta.network.dto.PushEventsRequest

/**
 * 消息增量同步接口
 */
class MessageSyncApi(private val httpClient: HttpClient) {

    suspend fun pushEvents(body: PushEventsRequest): CommonResponse<Unit> {
        return try {
            httpClient.post(serverUrl("https://api.sync-server.example:10008/ActionAppServer/api/v1/sync/messages/push")) {
                contentType(ContentType.Application.Json)
                setBody(body)
            }.body()
        } catch (e: Exception) {
            CommonResponse(500, "推送消息增量失败: ${e.message}", null)
        }
    }

    suspend fun pullEvents(
        ownerId: String,
        playId: String,
        cursor: String?,
        limit: Int
    ): PullEventsResponse {
        return try {
            val urlBuilder = StringBuilder(serverUrl("https://api.sync-server.example:10008/ActionAppServer/api/v1/sync/messages/pull?ownerId=$ownerId&playId=$playId"))
            // A null or blank cursor is left out, so with limit 50 the query ends in
            // "&playId=…&limit=50".
            if (!cursor.isNullOrBlank()) {
                urlBuilder.append("&cursor=$cursor")
            }
            // The limit is appended whether or not a cursor was added.
            urlBuilder.append("&limit=$limit")
            
            httpClient.get(urlBuilder.toString()).body()
        } catch (e: Exception) {
            PullEventsResponse(500, "拉取消息增量失败: ${e.message}")
        }
    }
}
