/*
 * Serializable body carrying a moment id, comment text and a reply id that defaults to 0.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommentMomentRequest(
    val momentId: Int,
    val content: String,
    val replyId: Int = 0
)
