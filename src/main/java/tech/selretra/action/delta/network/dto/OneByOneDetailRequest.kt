package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 1v1指导详情请求DTO
 * 用于向服务端发送获取1v1指导详情的请求
 */
@Serializable
data class OneByOneDetailRequest(
    val oneByOneId: Int
)
