package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 1v1指导列表请求DTO
 * 用于向服务端发送获取1v1指导列表的请求
 */
@Serializable
data class OneByOneListRequest(
    val pindex: Int = 1,
    val pcount: Int = 20
)
