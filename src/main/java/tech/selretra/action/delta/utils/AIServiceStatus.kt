package tech.selretra.action.delta.utils

/**
 * AI 服务状态
 */
enum class AIServiceStatus {
    /**
     * checkAIServiceStatus returns NOT_CONFIGURED when AppConfig has no key.
     */
    NOT_CONFIGURED,    // 未配置
    READY,            // 就绪
    ERROR             // 错误
}
