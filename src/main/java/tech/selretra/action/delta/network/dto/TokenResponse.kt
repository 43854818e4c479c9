/*
 * Wraps a required code and message around an optional TokenData payload, null if absent.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    val code: Int,
    val message: String,
    val data: TokenData? = null
)
