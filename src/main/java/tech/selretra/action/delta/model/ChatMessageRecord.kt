/*
 * Holds one serializable chat message: sender and conversation ids, ordering fields and a single
 * content element.
 */
package tech.selretra.action.delta.model

import kotlinx.serialization.Serializable

@Serializable
class ChatMessageRecord(
    val id: String,
    val sequenceId: Int,
    val prevMessageId: String,
    val timestamp: Long,
    val senderId: String,
    val senderUserId: String,
    val senderName: String,
    val conversationId: String,
    val elementType: String,
    val element: MessageElement
)
