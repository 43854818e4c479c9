package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * One role of a script detail (getaction "roles"): the create-dialogue page lists them to pick the
 * user's role, the rest go into the theater as open costumes.
 */
@Serializable
data class RoleDto(
    val id: Int = 0,
    val name: String = "",
    val avatar: String = "",
    val desc: String = "",
)
