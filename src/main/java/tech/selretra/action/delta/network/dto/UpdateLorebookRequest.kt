package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 更新图书请求。 */
@Serializable
data class UpdateLorebookRequest(
    val id: Int,
    val name: String,
    val description: String,
    @SerialName("bg_icon") val bgIcon: String = "",
    @SerialName("catagory_id") val categoryId: Int = 1,
    val tags: List<String> = emptyList(),
)
