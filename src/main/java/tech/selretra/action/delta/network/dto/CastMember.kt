/*
 * Serializable cast entry: only userId may be missing from input, and it defaults to null.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CastMember(
    val userId: String? = null,
    val costumeName: String,
    val avatarId: String,
    val costumeDescription: String
)
