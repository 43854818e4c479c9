/*
 * Serializable registration payload whose fields all default to null, so absent keys still decode.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Two properties bind to the snake_case keys hx_username and hx_password.
 */
@Serializable
data class RegisterVoDto(
    val token: String? = null,
    val userno: String? = null,
    @SerialName("hx_username") val hxUsername: String? = null,
    @SerialName("hx_password") val hxPassword: String? = null,
    val auth: String? = null
)
