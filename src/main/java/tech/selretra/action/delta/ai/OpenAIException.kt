package tech.selretra.action.delta.ai

/**
 * OpenAIClient 抛出的异常；cause 为底层的网络或解析异常（如有）。
 */
class OpenAIException(
    message: String,
    cause: Throwable? = null
) : Exception(message, cause)
