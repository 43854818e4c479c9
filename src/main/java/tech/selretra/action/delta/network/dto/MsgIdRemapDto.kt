/*
 * Serializable record linking an owner and play's original message id to its new id.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MsgIdRemapDto(
    @SerialName("owner_id") val ownerId: String,
    @SerialName("play_id") val playId: Int,
    @SerialName("original_msg_id") val originalMsgId: String,
    @SerialName("new_msg_id") val newMsgId: String
)
