/*
 * Fetches all home-page banners from the app server and, unlike a plain call, never lets an
 * Exception escape. Any failure in sending or decoding becomes a code-500 CommonResponse with null
 * data.
 */
package tech.selretra.action.delta.network.api

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.BannerModelDto
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem

class BannerApi(private val httpClient: HttpClient) {

    /**
     * 获取所有轮播图
     */
    suspend fun getAllBanners(): CommonResponse<List<BannerModelDto>> {
        // An error response that the server sends and that decodes successfully is returned as it
        // came, so callers must check code and data in both cases.
        return try {
            val response = httpClient.post(serverUrl("https://api.app-server.example:10008/ActionAppServer/api/v1/homeinfo/banners")) {
                contentType(ContentType.Application.Json)
                setBody(
                    ServerRequest(
                        listOf(
                            ServerRequestItem(
                                `if` = "getAllBanners",
                                params = Unit,
                                0
                            )
                        )
                    )
                )
            }
            response.body<CommonResponse<List<BannerModelDto>>>()
        } catch (e: Exception) {
            // The template turns a null exception message into the text "null".
            CommonResponse(
                code = 500,
                message = "获取轮播图失败: ${e.message}",
                data = null
            )
        }
    }
}
