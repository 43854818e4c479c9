/*
 * Three states a connection can be in: connected, disconnected, reconnecting.
 */
package com.talrivan.newaction.flutter

enum class ConnectionStatus {
    CONNECTED,
    DISCONNECTED,
    RECONNECTING
}
