/*
 * Models one link between a lorebook and a character, read from snake_case JSON keys.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All three fields are required, and created_at stays an unparsed string.
 */
@Serializable
data class LorebookCharacterRelationDto(
    @SerialName("lorebook_id") val lorebookId: Int,
    @SerialName("character_id") val characterId: String,
    @SerialName("created_at") val createdAt: String,
)
