package tech.selretra.action.delta.ai

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 流式响应块中的一个候选；块用默认 Json 解析（不忽略未知字段），所以声明了 OpenAI 块里的
 * index、delta、finish_reason。
 */
@Serializable
data class ChunkChoice(
    val index: Int = 0,
    val delta: ChunkDelta = ChunkDelta(),
    @SerialName("finish_reason") val finishReason: String? = null
)

/**
 * 增量内容：首块通常只有 role，末块可能为空。
 */
@Serializable
data class ChunkDelta(
    val role: String? = null,
    val content: String? = null
)
