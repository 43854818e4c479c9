/*
 * Holds one AI message with its status; error defaults to null when not given.
 */
package tech.selretra.action.delta.ai

data class AIMessage(
    val id: String,
    val content: String,
    val status: AIMessageStatus,
    val error: String? = null
)
