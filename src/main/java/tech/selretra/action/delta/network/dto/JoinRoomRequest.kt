/*
 * Request body for joining a room, with optional recruit and character ids serialized under
 * snake_case keys.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class JoinRoomRequest(
    @SerialName("recruit_id")
    val recruitId: String? = null,
    @SerialName("character_id")
    val characterId: String? = null
)
