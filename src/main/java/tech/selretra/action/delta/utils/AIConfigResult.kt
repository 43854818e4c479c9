package tech.selretra.action.delta.utils

/**
 * AI 配置结果
 */
data class AIConfigResult(
    val success: Boolean,
    val message: String,
    val status: AIServiceStatus
)
