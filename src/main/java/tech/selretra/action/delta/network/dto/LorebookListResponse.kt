/*
 * Serializable reply with a status code, a message and a lorebook list that is null when absent.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LorebookListResponse(
    val code: Int,
    val message: String,
    val data: List<LorebookDto>? = null
)
