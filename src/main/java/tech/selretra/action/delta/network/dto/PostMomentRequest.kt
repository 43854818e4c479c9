/*
 * Serializable body for posting a moment; only content is required, while photos, audioUrl and
 * audioSec default to empty, null and zero.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PostMomentRequest(
    val content: String,
    val photos: List<String> = emptyList(),
    val audioUrl: String? = null,
    val audioSec: Int = 0,
)
