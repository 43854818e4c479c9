package tech.selretra.action.delta.ai

import kotlinx.serialization.Serializable

/**
 * OpenAI Chat Completions API 非流式响应；只声明读取的 choices，其余字段由客户端的 Json 忽略。
 */
@Serializable
data class ChatCompletionResponse(
    val choices: List<CompletionChoice>
)

/**
 * 非流式响应中的一个候选回复。
 */
@Serializable
data class CompletionChoice(
    val message: OpenAIChatMessage
)
