package tech.selretra.action.delta.network

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.AddCharacterToLorebookRequest
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.CreateLorebookRequest
import tech.selretra.action.delta.network.dto.GetLorebookDetailRequest
import tech.selretra.action.delta.network.dto.GetUserLorebooksRequest
import tech.selretra.action.delta.network.dto.LorebookDetailResponse
import tech.selretra.action.delta.network.dto.LorebookDto
import tech.selretra.action.delta.network.dto.LorebookListResponse
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem
import tech.selretra.action.delta.network.dto.UpdateLorebookRequest

/**
 * 世界书 API 客户端
 */
class LorebookApi(private val httpClient: HttpClient) {

    /**
     * 创建世界书
     * @param accessToken 访问令牌
     * @param request 创建世界书请求
     */
    suspend fun createLorebook(
        accessToken: String?,
        request: CreateLorebookRequest,
    ): CommonResponse<LorebookDto> {
        // This val shadows the parameter. Inside its own initializer the name still means the
        // caller's CreateLorebookRequest, so the item wraps that. From here on, the name means the
        // ServerRequest envelope, which is what setBody sends.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "createLorebook", if_ver = 0,
                params = request,
            )
        ))
        // Creation posts to the ugcdevoteaction path rather than a lorebook path. The "if" name
        // in the envelope is the only thing in the body that names this operation.
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/ugcdevoteaction")) {
            // The JSON content type lets the configured serializer encode the ServerRequest.
            // Without it, setBody would not be turned into a JSON body.
            contentType(ContentType.Application.Json)
            // With a null token, no "token" header is sent at all, so the request goes out
            // unauthenticated rather than with an empty value.
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 获取世界书详情
     * @param accessToken 访问令牌
     * @param lorebookId 世界书 ID
     */
    suspend fun getLorebookDetail(
        accessToken: String?,
        lorebookId: Int,
    ): LorebookDetailResponse {
        // Every call wraps one item in the same ServerRequest envelope, and its "if" name tells the
        // server which operation the item is.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "getLorebookDetail", if_ver = 0,
                params = GetLorebookDetailRequest(lorebookId = lorebookId),
            )
        ))
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/detail")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 获取用户的世界书列表
     * @param accessToken 访问令牌
     * @param userId 用户 ID
     * @param pageIndex 页码
     * @param pageCount 每页数量
     */
    suspend fun getUserLorebooks(
        accessToken: String?,
        userId: Int,
        pageIndex: Int = 1,
        pageCount: Int = 20,
    ): LorebookListResponse {
        // Paging defaults to pageIndex 1 with 20 per page. For example, pageIndex 2 asks for items
        // 21 to 40.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "getUserLorebooks", if_ver = 0,
                params = GetUserLorebooksRequest(
                    userId = userId,
                    pindex = pageIndex,
                    pcount = pageCount,
                ),
            )
        ))
        // body() decodes the response into LorebookListResponse. A response that does not match
        // that shape throws rather than returning null.
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/user/list")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 更新世界书
     * @param accessToken 访问令牌
     * @param request 更新世界书请求
     */
    suspend fun updateLorebook(
        accessToken: String?,
        request: UpdateLorebookRequest,
    ): CommonResponse<LorebookDto> {
        // The shadowing works as in createLorebook. The inner `params = request` is the caller's
        // UpdateLorebookRequest, and setBody below sends the wrapping ServerRequest.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "updateLorebook", if_ver = 0,
                params = request,
            )
        ))
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/update")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 添加角色到世界书
     * @param accessToken 访问令牌
     * @param lorebookId 世界书 ID
     * @param characterId 角色 ID
     */
    suspend fun addCharacterToLorebook(
        accessToken: String?,
        lorebookId: Int,
        characterId: String,
    ): CommonResponse<Unit> {
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "addCharacterToLorebook", if_ver = 0,
                params = AddCharacterToLorebookRequest(
                    lorebookId = lorebookId,
                    characterId = characterId,
                ),
            )
        ))
        // The response type is CommonResponse<Unit>, so only the common fields are read. Any data
        // payload is not kept.
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/character/add")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 从世界书移除角色
     * @param accessToken 访问令牌
     * @param lorebookId 世界书 ID
     * @param characterId 角色 ID
     */
    suspend fun removeCharacterFromLorebook(
        accessToken: String?,
        lorebookId: Int,
        characterId: String,
    ): CommonResponse<Unit> {
        // Removal reuses AddCharacterToLorebookRequest, so add and remove send the same lorebookId
        // and characterId payload. Any change to that DTO affects both calls.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "removeCharacterFromLorebook", if_ver = 0,
                params = AddCharacterToLorebookRequest(
                    lorebookId = lorebookId,
                    characterId = characterId,
                ),
            )
        ))
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/character/remove")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }

    /**
     * 删除世界书
     * @param accessToken 访问令牌
     * @param lorebookId 世界书 ID
     */
    suspend fun deleteLorebook(
        accessToken: String?,
        lorebookId: Int,
    ): CommonResponse<Unit> {
        // Deletion reuses GetLorebookDetailRequest as its payload. Changing that DTO also changes
        // what detail lookups send.
        val request = ServerRequest(listOf(
            ServerRequestItem(
                `if` = "deleteLorebook", if_ver = 0,
                params = GetLorebookDetailRequest(lorebookId = lorebookId),
            )
        ))
        return httpClient.post(serverUrl("https://api.actionapp.example:10008/ActionAppServer/api/v1/lorebook/delete")) {
            contentType(ContentType.Application.Json)
            accessToken?.let { header("token", it) }
            setBody(request)
        }.body()
    }
}
