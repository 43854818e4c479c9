package tech.selretra.action.delta.model

/**
 * 消息数据类
 */
data class Message(
    val id: Int,
    val content: String,
    val timestamp: String,
    val isFromMe: Boolean, // true表示是自己发送的消息，false表示是角色发送的消息
    val avatarUrl: String, // 头像图片链接
    val senderName: String, // 发送者名称
    val isOutOfCharacter: Boolean = false, // 是否为出戏（跳出角色扮演的消息）
    val isStoryPrompt: Boolean = false // 是否为剧情提示
)
