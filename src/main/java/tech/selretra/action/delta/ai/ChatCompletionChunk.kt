package tech.selretra.action.delta.ai

import kotlinx.serialization.Serializable

/**
 * OpenAI Chat Completions API 流式响应块
 */
@Serializable
data class ChatCompletionChunk(
    val id: String,
    val `object`: String,
    val created: Long,
    val model: String,
    val choices: List<ChunkChoice>
)
