/*
 * Runs one WebSocket chat connection. connect returns a cold flow: collecting it opens the socket
 * with a bearer token, emits each incoming text frame, and runs a child coroutine that sends
 * strings queued in a shared channel. sendMessage only adds to that channel. cleanup resets the
 * shared flag, channel and session when the socket ends, fails or is disconnected. The mutex
 * covers only the setup in connect and the body of disconnect, so the socket itself opens later,
 * outside the lock, when the flow is collected.
 */
package tech.selretra.action.delta.im

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.header
import io.ktor.client.request.url
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tech.selretra.action.delta.storage.TokenStorage

/**
 * 网络连接管理器
 */
class ChatNetworkClient(private val httpClient: HttpClient) : KoinComponent {
    companion object {
        private const val TAG = "ChatNetworkClient"
    }

    private var webSocketSession: DefaultClientWebSocketSession? = null
    private var outgoingMessages: Channel<String>? = null
    /**
     * Becomes true only after the handshake succeeds inside the collected flow, not when connect
     * returns.
     */
    private var isActive = false
    private val connectionMutex = kotlinx.coroutines.sync.Mutex()
    private val tokenStorage: TokenStorage by inject()

    /**
     * 连接到聊天室
     * @param serverUrl 服务器 URL
     * @return 消息接收流
     */
    suspend fun connect(serverUrl: String): Flow<String> {
        connectionMutex.withLock {
            if (isActive) {
                throw IllegalStateException("已经连接，请先断开连接")
            }

            // 创建消息通道
            outgoingMessages = Channel(Channel.UNLIMITED)

            // Nothing connects until the flow is collected, and each new collection opens its own
            // socket.
            return flow {
                try {
                    Logger.i(TAG) { "正在连接到: $serverUrl" }
                    
                    // 建立WebSocket连接
                    httpClient.webSocket({
                        url(serverUrl)
                        // The token is read when the request is built, at collection time, not
                        // when connect is called.
                        header("Authorization", "Bearer ${tokenStorage.getAccessToken()}")
                    }) {
                        webSocketSession = this
                        isActive = true
                        Logger.i(TAG) { "WebSocket连接已建立" }

                        // 在后台协程中处理发送消息
                        val sendJob = launch {
                            try {
                                outgoingMessages?.let { channel ->
                                    for (message in channel) {
                                        Logger.d(TAG) { "发送消息: $message" }
                                        send(Frame.Text(message))
                                    }
                                }
                            } catch (e: Exception) {
                                Logger.e(TAG) { "发送消息时出错: ${e.message}" }
                            }
                        }

                        // 主协程中处理接收消息
                        try {
                            for (frame in incoming) {
                                when (frame) {
                                    is Frame.Text -> {
                                        val content = frame.readText()
                                        Logger.d(TAG) { "收到消息: $content" }
                                        // emit suspends until the collector handles the value, so
                                        // a slow collector also slows the reading of frames.
                                        emit(content)
                                    }
                                    is Frame.Close -> {
                                        Logger.i(TAG) { "WebSocket连接被服务器关闭" }
                                        break
                                    }
                                    else -> {
                                        Logger.d(TAG) { "收到其他类型的Frame: ${frame.frameType}" }
                                    }
                                }
                            }
                        } finally {
                            // 清理发送协程
                            sendJob.cancel()
                            // Runs on a Close frame, a normal end of incoming, an exception or
                            // cancellation of the collector, so the state is always reset when the
                            // socket ends.
                            cleanup()
                        }
                    }
                } catch (e: Exception) {
                    // A second cleanup after the one in finally does little, because the channel
                    // and session fields are already null.
                    cleanup()
                    Logger.e(TAG) { "WebSocket连接失败: ${e.message}" }
                    throw e
                }
            }
        }
    }

    /**
     * 发送消息到服务器
     * @param message 消息内容
     * @return 是否发送成功
     */
    suspend fun sendMessage(message: String): Boolean {
        // Returns false until the handshake has set the flag, even if connect has already returned
        // its flow.
        if (!isActive) {
            Logger.w(TAG) { "连接未建立，无法发送消息" }
            return false
        }

        return try {
            val channel = outgoingMessages
            // The channel can be closed or null if cleanup ran between the flag check and this
            // line.
            if (channel == null || channel.isClosedForSend) {
                Logger.w(TAG) { "消息通道已关闭，无法发送消息" }
                return false
            }
            channel.send(message)
            true
        } catch (e: Exception) {
            Logger.e(TAG) { "发送消息失败: ${e.message}" }
            false
        }
    }

    /**
     * 断开连接
     */
    suspend fun disconnect() {
        connectionMutex.withLock {
            Logger.i(TAG) { "正在断开连接..." }
            cleanup()
        }
    }

    /**
     * 清理资源
     */
    private suspend fun cleanup() {
        // The flag is cleared first so sendMessage turns down new messages while the channel and
        // session are being closed.
        isActive = false
        outgoingMessages?.close()
        outgoingMessages = null
        webSocketSession?.close()
        webSocketSession = null
    }

    /**
     * 是否已连接
     */
    fun isConnected(): Boolean = isActive && webSocketSession != null
}
