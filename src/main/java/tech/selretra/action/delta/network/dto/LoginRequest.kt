/*
 * Login request body holding a phone number and code, with no defaults, so both are required.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val phone: String,
    val code: String
)
