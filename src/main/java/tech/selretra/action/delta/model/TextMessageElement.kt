package tech.selretra.action.delta.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 文本消息元素，用于存储消息中的文本内容
 */
@Serializable
@SerialName("text")
data class TextMessageElement(
    val content: String  // 文本内容
) : MessageElement
