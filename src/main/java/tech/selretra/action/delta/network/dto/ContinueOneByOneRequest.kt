package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 接龙发言请求
 */
@Serializable
data class ContinueOneByOneRequest(
    val oneByOneId: Int,
    val roleId: Int,
    val content: String,
    val atUsers: String? = null
)
