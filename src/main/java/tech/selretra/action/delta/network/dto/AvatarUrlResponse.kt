/*
 * Decodes a response that carries one avatar URL, read from the key avatarUrl because no
 * SerialName is set.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class AvatarUrlResponse(
    val avatarUrl: String
)
