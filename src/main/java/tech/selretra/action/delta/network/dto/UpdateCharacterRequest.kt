package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Same body as CreateCharacterRequest plus the id of the character to change.
 */
@Serializable
data class UpdateCharacterRequest(
    val id: String,
    val name: String,
    val age: Int,
    val gender: String,
    val description: String,
    val personality: String = "",
    val background: String = "",
    @SerialName("image_url")
    val imageUrl: String = ""
)
