package tech.selretra.action.delta.im

import tech.selretra.action.delta.model.ChatMessageRecord

// 聊天状态
data class ChatState(
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val messages: List<ChatMessageRecord> = generateSampleMessageRecords(),
    val onlineUsers: List<User> = emptyList(),
    val currentUser: User? = null,
    val error: String? = null,
    val isInCostume: Boolean = false, // 是否处于换装状态
    val costumeId: String = ""
)
