package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 马甲信息DTO
 */
@Serializable
data class CostumeDto(
    val name: String,
    @SerialName("avatarUrl")
    val avatarUrl: String? = null,
    val description: String? = null,
    @SerialName("playerUserId")
    val playerUserId: String? = null
)
