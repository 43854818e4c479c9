/*
 * Holds one script's details decoded from JSON, including nested role, category and tag objects.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only devoterId has a default, so it alone may be absent; any other missing key makes decoding
 * fail.
 */
@Serializable
data class ScriptDetailDto(
    val id: Int,
    val name: String,
    @SerialName("fan_count") val fanCount: Int,
    @SerialName("played_count") val playedCount: Int,
    val isfocus: Int,
    @SerialName("bg_icon") val bgIcon: String,
    val desc: String,
    val original: Int,
    @SerialName("devoter_id") val devoterId: Int? = null,
    val roles: List<RoleDto>,
    val catagory: CategoryDto,
    val isrecommend: Int,
    val tags: List<ActionTagDto>,
)
