/*
 * Request body that pairs a numeric lorebook id with a string character id, serialized under the
 * snake_case keys lorebook_id and character_id.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AddCharacterToLorebookRequest(
    @SerialName("lorebook_id")
    val lorebookId: Int,
    @SerialName("character_id")
    val characterId: String
)
