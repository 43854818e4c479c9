package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Status update for a single message, serialized as one JSON object
 * (no `type` envelope).
 */
@Serializable
data class MessageStatusUpdateDto(
    @SerialName("owner_id") val ownerId: String,
    @SerialName("play_id") val playId: Int,
    @SerialName("msg_id") val msgId: String,
    val status: Int,
)
