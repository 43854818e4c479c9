package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// ========== 创建世界书 DTO ==========

/**
 * 创建世界书请求
 * catagoryid: 默认 1
 * actionid: 默认 1
 * tag_id: 内容标签列表，如 ["2", "3"]
 */
@Serializable
data class CreateLorebookRequest(
    val name: String,
    @SerialName("desc") val description: String,
    @SerialName("bg_icon") val bgIcon: String = "",
    @SerialName("catagoryid") val categoryId: Int = 1,
    @SerialName("tag_id") val tags: List<String> = emptyList(),
    val actionid: Int = 1
)
