package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Request body for password login.
 */
@Serializable
data class PasswordLoginRequest(
    val username: String,
    val password: String,
)
