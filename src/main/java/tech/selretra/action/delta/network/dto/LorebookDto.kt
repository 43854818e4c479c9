package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 剧本DTO
 */
@Serializable
data class LorebookDto(
    val id: Int,
    val name: String,
    val description: String,
    @SerialName("bg_icon") val bgIcon: String,
    @SerialName("fan_count") val fanCount: Int,
    @SerialName("played_count") val playedCount: Int,
    val isfocus: Int,
    val original: Int,
    @SerialName("devoter_id") val devoterId: Int? = null,
    @SerialName("devoter_name") val devoterName: String? = null,
    val category: CategoryDto,
    @SerialName("isrecommend") val isRecommend: Int,
    val tags: List<ActionTagDto>,
    val roles: List<CharacterDto> = emptyList()
)
