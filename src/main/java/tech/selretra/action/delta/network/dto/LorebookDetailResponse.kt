/*
 * Decodes a code-and-message response whose optional data holds one lorebook.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * A response without data still decodes, leaving data null.
 */
@Serializable
data class LorebookDetailResponse(
    val code: Int,
    val message: String,
    val data: LorebookDto? = null,
)
