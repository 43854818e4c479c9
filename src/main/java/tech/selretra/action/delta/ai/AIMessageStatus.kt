package tech.selretra.action.delta.ai

/**
 * A message moves from PENDING through STREAMING and ends in COMPLETED or ERROR.
 */
enum class AIMessageStatus {
    PENDING,    // 等待发送
    STREAMING,  // 正在流式输出
    COMPLETED,  // 输出完成
    ERROR       // 出错
}
