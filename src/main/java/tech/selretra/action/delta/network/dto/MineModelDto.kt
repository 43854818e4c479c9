package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The current user's profile from getprivateinfo; keys as in the legacy profile (action_info),
 * so current_zone and isVip keep their wire names.
 */
@Serializable
data class MineModelDto(
    val userId: Int? = null,
    val gender: Int = 0,
    val imUsername: String? = null,
    val avatar: String? = null,
    val nickname: String? = null,
    val birthday: String? = null,
    val userno: String? = null,
    val playwordcount: Int = 0,
    @SerialName("current_zone") val currentZone: Int = 0,
    val personDesc: String? = null,
    val openInvisible: Boolean = false,
    @SerialName("isVip") val vip: Boolean = false,
    val newAdmin: Int? = null,
    val spaceOpen: Int = 0,
    val badges: List<BadgeDto>? = null,
)
