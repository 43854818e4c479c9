package tech.selretra.action.delta.model

import kotlinx.serialization.Serializable

// ==================== 消息元素定义 ====================

/**
 * 消息元素密封接口
 * 定义消息中可以包含的不同类型元素
 */
@Serializable
sealed interface MessageElement
