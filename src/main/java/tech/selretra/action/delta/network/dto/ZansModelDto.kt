/*
 * Serializable model that requires zansId and avatar, while userId may be absent and then defaults
 * to null.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class ZansModelDto(
    val zansId: Int,
    val avatar: String,
    val userId: Int? = null
)
