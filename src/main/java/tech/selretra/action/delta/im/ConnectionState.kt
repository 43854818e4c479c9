/*
 * Five connection states; ChatState defaults its connectionState to DISCONNECTED.
 */
package tech.selretra.action.delta.im

// 连接状态
enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    RECONNECTING,
    ERROR
}
