package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 1v1指导详情响应VO
 */
@Serializable
data class OneByOneDetailVO(
    val id: Int,
    val actionId: Int,
    val actionName: String,
    val title: String,
    val messages: List<OneByOneMessageListVO>
)
