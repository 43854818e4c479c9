/*
 * Serializable payload that names one message by its owner_id, play_id and msg_id keys, all three
 * required.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MessageRetractDto(
    @SerialName("owner_id") val ownerId: String,
    @SerialName("play_id") val playId: Int,
    @SerialName("msg_id") val msgId: String
)
