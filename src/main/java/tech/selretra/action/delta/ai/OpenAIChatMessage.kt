package tech.selretra.action.delta.ai

import kotlinx.serialization.Serializable

/**
 * OpenAI 对话消息：role 为 "system"、"user" 或 "assistant"。
 */
@Serializable
data class OpenAIChatMessage(
    val role: String,
    val content: String
)
