/*
 * A smaller three-value status that has no CONNECTING or ERROR.
 */
package tech.selretra.action.delta.im

enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    RECONNECTING
}
