/*
 * Serializable payload naming one message by owner, play and message id, as its name suggests for
 * deletion.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName maps each property to its snake_case JSON key.
 */
@Serializable
data class MessageDeleteDto(
    @SerialName("owner_id") val ownerId: String,
    @SerialName("play_id") val playId: Int,
    @SerialName("msg_id") val msgId: String
)
