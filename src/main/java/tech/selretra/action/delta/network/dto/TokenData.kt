/*
 * Holds access and refresh tokens; each is null when missing from input.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TokenData(
    val accessToken: String? = null,
    val refreshToken: String? = null
)
