/*
 * Keeps one chat session for the app, all of its state held in a single ChatState StateFlow that
 * is written only through updateState. connect starts a job that collects raw JSON strings from
 * networkClient, decodes each into a WebSocketMessage and merges chat records into the message
 * list through addMessage. When that flow ends or fails, handleConnectionError tears the link
 * down, waits longer after each attempt and calls connect again, up to five times. The send
 * methods build or take a ChatMessageRecord, encode it and hand it to networkClient, and a failed
 * send only sets the error field. Work runs in serviceScope; after cleanup cancels it, calls that
 * launch there no longer run their bodies.
 */
package tech.selretra.action.delta.im

import co.touchlab.kermit.Logger
import kotlin.time.Duration.Companion.seconds
import kotlin.uuid.Uuid
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.SystemMessageElement
import tech.selretra.action.delta.model.TextMessageElement

/**
 * 聊天服务类
 */
class ChatService(
    private val networkClient: ChatNetworkClient
) : KoinComponent, IChatService {

    companion object {
        private const val TAG = "ChatService"
    }

    /**
     * Resolved through Koin on first access, not when the service is constructed.
     */
    val userService: UserService by inject()
    val conversationService: ConversationService by inject()

    private val _chatState = MutableStateFlow(ChatState())
    val chatState: StateFlow<ChatState> = _chatState.asStateFlow()

    /**
     * The coroutine that collects incoming messages; each successful pass of connect replaces it.
     */
    private var connectionJob: Job? = null
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Counts consecutive failures. It is reset by each incoming message that is handled without
     * error and by disconnect, but not by reaching ERROR.
     */
    private var reconnectAttempts = 0
    private val maxReconnectAttempts = 5

    /**
     * 连接到服务器
     */
    fun connect(serverUrl: String, user: User) {
        Logger.i(TAG) { "正在连接服务器: $serverUrl" }

        // Only CONNECTING and CONNECTED block a new attempt, so the RECONNECTING state set by
        // handleConnectionError lets its own call to connect through.
        if (_chatState.value.connectionState == ConnectionState.CONNECTING ||
            _chatState.value.connectionState == ConnectionState.CONNECTED
        ) {
            return
        }

        // When this is reached from handleConnectionError, it cancels the very job making the
        // call. The new job is launched in serviceScope rather than as a child of that job, so it
        // still runs.
        connectionJob?.cancel()
        connectionJob = serviceScope.launch {
            try {

                updateState {
                    it.copy(
                        connectionState = ConnectionState.CONNECTING,
                        currentUser = user,
                        error = null
                    )
                }

                val messageFlow = networkClient.connect(serverUrl)

                updateState { it.copy(connectionState = ConnectionState.CONNECTED) }
                Logger.i(TAG) { "已连接服务器: $serverUrl" }

                // 监听消息
                messageFlow.collect { jsonMessage ->
                    try {
                        // A message that fails to decode or handle is logged and skipped. It
                        // neither closes the connection nor resets reconnectAttempts.
                        val wsMessage =
                            Json.decodeFromString<WebSocketMessage>(jsonMessage)
                        handleIncomingMessage(wsMessage)

                        // 重置重连计数
                        reconnectAttempts = 0
                    } catch (e: Exception) {
                        Logger.e(TAG) { "解析消息失败: ${e.message}" }
                    }
                }
                // If the flow ended because the job was cancelled, this throws
                // CancellationException. Any other normal end of the flow becomes an error, so a
                // closed server stream goes down the reconnect path.
                ensureActive()
                throw IllegalStateException("连接已关闭")

            } catch (e: CancellationException) {
                // This must come before the general catch, because CancellationException is an
                // Exception. Otherwise disconnect would trigger a reconnect.
                throw e
            } catch (e: Exception) {
                handleConnectionError(e, serverUrl, user)
            }
        }
    }

    /**
     * 处理连接错误和重连
     */
    private suspend fun handleConnectionError(
        error: Exception,
        serverUrl: String,
        user: User
    ) {
        Logger.e(TAG) { "连接错误: ${error.message}" }

        networkClient.disconnect()

        // After five failures the state stays ERROR and the counter stays at 5, so a later manual
        // connect that fails also goes straight to ERROR with no retries until disconnect resets
        // the counter.
        if (reconnectAttempts >= maxReconnectAttempts) {
            updateState {
                it.copy(
                    connectionState = ConnectionState.ERROR,
                    error = "连接失败: ${error.message}"
                )
            }
            return
        }

        // The delay grows linearly: the first retry waits 2 s and the third waits 6 s, adding up
        // to at most 30 s before ERROR.
        reconnectAttempts++
        updateState {
            it.copy(
                connectionState = ConnectionState.RECONNECTING,
                error = "连接断开，正在重连... ($reconnectAttempts/$maxReconnectAttempts)"
            )
        }

        // 等待一段时间后重连
        delay(2.seconds * reconnectAttempts)
        connect(serverUrl, user)
    }

    /**
     * 发送文本消息
     */
    fun sendTextMessage(content: String,timestamp: Long, conversationId: String) {
        // currentUser is set only by connect, so this returns silently before the first connect.
        val currentUser = _chatState.value.currentUser ?: return

        // The check runs on the caller before launching, so a drop after this point shows up only
        // as a false return from sendMessage.
        if (!networkClient.isConnected()) {
            updateState { it.copy(error = "连接已断开，无法发送消息") }
            return
        }

        serviceScope.launch {
            val messageId =  Uuid.random().toString()
            // This links the record to the last id that conversationService knows, or to an empty
            // string when the conversation has none.
            val beforeId = conversationService.getLastMessageId(conversationId)?:""
            // senderId carries the costume identity while senderUserId is always the real user id.
            val costumeId = getCurrentCostumeId()
            val senderId = userService.getMyId()
            val nickName = userService.getMyName()

            val chatMessageRecord = ChatMessageRecord(
                // ID
                id = messageId,
                // 额外信息
                sequenceId = SequenceIdConstant.TO_BE_GENERATED,

                // 必传字段
                prevMessageId = beforeId,
                timestamp = timestamp,
                senderId = costumeId ,
                senderUserId = senderId,
                senderName = nickName,
                conversationId = conversationId,
                elementType = "text",

                // 内容
                element = TextMessageElement(content)
            )

            val wsMessage = WebSocketMessage(
                type = "chat",
                data = chatMessageRecord
            )

            // 本地回显
            addMessage(chatMessageRecord)

            // 发送消息
            val jsonMessage =
                Json.encodeToString<WebSocketMessage>(wsMessage)
            // The record was already echoed locally, so a failed send leaves it in the list and
            // only sets the error.
            val success = networkClient.sendMessage(jsonMessage)

            if (!success) {
                updateState {
                    it.copy(
                        error = "发送消息失败"
                    )
                }
            }
        }
    }

    /**
     * Same flow as sendTextMessage, with a fixed system sender id and name; senderUserId is still
     * the caller's own id.
     */
    fun sendSystemMessage(content: String,timestamp: Long, conversationId: String) {
        val currentUser = _chatState.value.currentUser ?: return

        if (!networkClient.isConnected()) {
            updateState { it.copy(error = "连接已断开，无法发送消息") }
            return
        }

        serviceScope.launch {
            val messageId =  Uuid.random().toString()
            val beforeId = conversationService.getLastMessageId(conversationId)?:""
            val senderId = userService.getMyId()

            val chatMessageRecord = ChatMessageRecord(
                // ID
                id = messageId,
                // 额外信息
                sequenceId = SequenceIdConstant.TO_BE_GENERATED,

                // 必传字段
                prevMessageId = beforeId,
                timestamp = timestamp,
                senderId = "system" ,
                senderUserId = senderId,
                senderName = "系统",
                conversationId = conversationId,
                elementType = "system",

                // 内容
                element = SystemMessageElement(content)
            )

            val wsMessage = WebSocketMessage(
                type = "chat",
                data = chatMessageRecord
            )

            // 本地回显
            addMessage(chatMessageRecord)

            // 发送消息
            val jsonMessage =
                Json.encodeToString<WebSocketMessage>(wsMessage)
            val success = networkClient.sendMessage(jsonMessage)

            if (!success) {
                updateState {
                    it.copy(
                        error = "发送消息失败"
                    )
                }
            }
        }
    }
    /**
     * 发送消息
     */
    override fun sendMessage(message: ChatMessageRecord) {
        // Unlike the two senders above, this checks neither currentUser nor the connection, and it
        // adds the record to the list only after a successful send.
        val wsMessage = WebSocketMessage(
            type = "chat",
            data = message
        )

        serviceScope.launch {
            val jsonMessage =
                Json.encodeToString<WebSocketMessage>(wsMessage)
            val success = networkClient.sendMessage(jsonMessage)

            if (success) {
                addMessage(message)
            } else {
                updateState { it.copy(error = "发送消息失败") }
            }
        }
    }

    /**
     * 处理接收到的消息
     */
    private fun handleIncomingMessage(wsMessage: WebSocketMessage) {
        // Only "chat" messages are stored; any other type is logged and then dropped.
        Logger.i(TAG) { "收到消息: ${wsMessage.type} ${wsMessage.data.id}" }

        when (wsMessage.type) {
            "chat" -> {
                addMessage(wsMessage.data)
            }
        }
    }

    /**
     * Copies the list, drops duplicates by id, appends, sorts by timestamp and keeps at most 1000
     * entries. Example: with 1000 stored messages, a new one older than all of them sorts to index
     * 0 and is removed at once.
     */
    private fun addMessage(message: ChatMessageRecord) {
        val currentState = _chatState.value
        val newMessages = currentState.messages.toMutableList()

        // The stored record wins and the incoming one is ignored, for example when the server
        // echoes back a message that was echoed locally.
        if (newMessages.any { it.id == message.id }) {
            updateState { it.copy(messages = newMessages) }
            return
        }

        // 添加新消息，限制最大消息数量
        newMessages.add(message)
        if (newMessages.size > 1) {
            newMessages.sortBy { it.timestamp }
        }

        // A single removal is enough because each call grows the list by at most one.
        if (newMessages.size > 1000) {
            newMessages.removeAt(0)
        }

        updateState { it.copy(messages = newMessages) }
    }

    /**
     * 断开连接
     */
    fun disconnect() {
        // The network teardown and the DISCONNECTED state happen asynchronously, while cancelling
        // the job and resetting the counter below happen on the caller immediately.
        serviceScope.launch {
            try {
                networkClient.disconnect()
                updateState {
                    it.copy(
                        connectionState = ConnectionState.DISCONNECTED,
                        onlineUsers = emptyList()
                    )
                }
            } catch (e: Exception) {
                println("断开连接时发生错误: ${e.message}")
            }
        }

        connectionJob?.cancel()
        reconnectAttempts = 0
    }

    /**
     * 清除错误信息
     */
    fun clearError() {
        updateState { it.copy(error = null) }
    }

    /**
     * 更新状态
     */
    private fun updateState(update: (ChatState) -> ChatState) {
        // This reads and then writes the value. StateFlow emits nothing when the new value equals
        // the current one.
        _chatState.value = update(_chatState.value)
    }

    /**
     * 清理资源
     */
    fun cleanup() {
        // After the scope is cancelled, connect and the send methods launch nothing further.
        disconnect()
        serviceScope.cancel()
    }

    /**
     * Returns the costume id while isInCostume is true, otherwise the user's own id.
     */
    private fun getCurrentCostumeId():String{
        val isCostume=_chatState.value.isInCostume
        val costumeId=_chatState.value.costumeId

        val currentCostumeId  =if(isCostume){
            costumeId
        }else{
            userService.getMyId()
        }

        return currentCostumeId
    }
}
