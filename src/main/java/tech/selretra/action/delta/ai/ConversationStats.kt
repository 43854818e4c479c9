package tech.selretra.action.delta.ai

/**
 * 聊天记录统计：只统计文本消息，participants 按首次发言顺序排列。
 */
data class ConversationStats(
    val totalMessages: Int,
    val participantCount: Int,
    val participants: List<String>,
    val totalLength: Int,
    val averageMessageLength: Int
)
