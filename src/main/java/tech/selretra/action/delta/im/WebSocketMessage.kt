package tech.selretra.action.delta.im

import kotlinx.serialization.Serializable
import tech.selretra.action.delta.model.ChatMessageRecord

/**
 * A websocket text frame: type names the kind ("chat", see WebsocketMessageType) and data holds
 * the message record.
 */
@Serializable
data class WebSocketMessage(
    val type: String,
    val data: ChatMessageRecord
)
