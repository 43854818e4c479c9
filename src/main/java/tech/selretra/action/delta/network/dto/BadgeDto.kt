package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * A badge of the user's profile; icon and name may be missing and default to null.
 */
@Serializable
data class BadgeDto(
    val icon: String? = null,
    val name: String? = null,
)
