/*
 * Decodes an OpenAI error body so its nested error message can be read out.
 */
package tech.selretra.action.delta.ai

import kotlinx.serialization.Serializable

/**
 * OpenAI 错误响应体：{"error": {"message": ...}}。
 */
@Serializable
data class OpenAIError(
    val error: OpenAIErrorDetail
)

@Serializable
data class OpenAIErrorDetail(
    val message: String
)
