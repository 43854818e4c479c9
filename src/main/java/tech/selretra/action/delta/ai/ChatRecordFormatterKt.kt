@file:JvmName("ChatRecordFormatterKt")

package tech.selretra.action.delta.ai

import tech.selretra.action.delta.model.ChatMessageRecord

/**
 * ChatRecord 扩展函数
 */

/**
 * 将聊天记录格式化为 AI Prompt
 */
fun List<ChatMessageRecord>.formatForAI(
    includeTimestamp: Boolean = false,
    includeMetadata: Boolean = false
): String = ChatRecordFormatter.formatForAI(this, includeTimestamp, includeMetadata)

/**
 * 简化格式
 */
fun List<ChatMessageRecord>.formatSimple(): String = ChatRecordFormatter.formatSimple(this)

/**
 * 剧本格式
 */
fun List<ChatMessageRecord>.formatAsScript(): String = ChatRecordFormatter.formatAsScript(this)

/**
 * 生成 AI 提示
 */
fun List<ChatMessageRecord>.formatAsPrompt(currentCharacter: String, recentMessageCount: Int = 5): String =
    ChatRecordFormatter.formatAsPrompt(this, currentCharacter, recentMessageCount)

/**
 * 获取统计信息
 */
fun List<ChatMessageRecord>.getStats(): ConversationStats = ChatRecordFormatter.getConversationStats(this)
