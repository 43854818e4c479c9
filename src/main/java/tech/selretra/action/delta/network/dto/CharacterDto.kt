/*
 * Maps the server's character JSON, including the image_url key, onto the page's Character model.
 * The fields the server may omit default to empty strings.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import tech.selretra.action.delta.page.Character

/**
 * A character as the server returns it; same keys as CreateCharacterRequest plus its string id.
 */
@Serializable
data class CharacterDto(
    val id: String,
    val name: String,
    val age: Int,
    val gender: String,
    val description: String,
    val personality: String = "",
    val background: String = "",
    @SerialName("image_url")
    val imageUrl: String = ""
) {
    /**
     * Copies every field unchanged and keeps the server's id as the local id.
     */
    fun toCharacter(): Character = Character(
        id = id,
        name = name,
        age = age,
        gender = gender,
        description = description,
        personality = personality,
        background = background,
        imageUrl = imageUrl
    )
}
