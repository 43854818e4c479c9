/*
 * Serializable request body holding one phone number, sent as field phone.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class SendCodeRequest(
    val phone: String,
)
