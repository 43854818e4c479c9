/*
 * Holds string constants that identify WebSocket message types.
 */
package tech.selretra.action.delta.model

/**
 * WebSocket 消息类型常量
 */
object WebsocketMessageType {
    const val CHAT_MESSAGE = "chat"
}
