package tech.selretra.action.delta.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 系统消息元素
 */
@Serializable
@SerialName("system")
data class SystemMessageElement(
    val content: String // 系统消息内容
) : MessageElement
