/*
 * Holds a role's numeric id, name and avatar string as a kotlinx-serializable value.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TempRoleVO(
    val roleId: Int,
    val roleName: String,
    val roleAvatar: String,
)
