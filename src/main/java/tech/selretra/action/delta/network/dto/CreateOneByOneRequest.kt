package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 1:1 建卡请求
 */
@Serializable
data class CreateOneByOneRequest(
    val actionId: Int,
    val roleId: Int,
    val title: String,
    val content: String,
    val atUsers: String? = null
)
