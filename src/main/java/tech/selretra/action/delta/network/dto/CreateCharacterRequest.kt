/*
 * Holds character fields as a kotlinx.serialization payload, where personality, background and
 * imageUrl default to empty strings when omitted.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * imageUrl uses the key image_url, and with default Json settings any field left at its default is
 * not encoded.
 */
@Serializable
data class CreateCharacterRequest(
    val name: String,
    val age: Int,
    val gender: String,
    val description: String,
    val personality: String = "",
    val background: String = "",
    @SerialName("image_url")
    val imageUrl: String = ""
)
