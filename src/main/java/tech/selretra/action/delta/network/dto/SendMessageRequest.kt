/*
 * Serializable message-send request body; SerialName maps camelCase properties to snake_case keys.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The element field defaults to an empty map and characterId to null, so callers may omit both.
 */
@Serializable
data class SendMessageRequest(
    @SerialName("conversation_type") val conversationType: String,
    @SerialName("conversation_id") val conversationId: String,
    @SerialName("message_type") val messageType: String,
    val element: Map<String, String> = emptyMap(),
    @SerialName("character_id") val characterId: String? = null,
)
