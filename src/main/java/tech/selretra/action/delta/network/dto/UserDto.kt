package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * The signed-in user as the home tab shows it; every field may be missing.
 */
@Serializable
data class UserDto(
    val userId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val gender: String? = null,
)
