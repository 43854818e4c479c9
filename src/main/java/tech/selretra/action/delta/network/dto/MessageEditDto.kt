/*
 * Serializable payload that names one message by owner, play and message id and carries optional
 * body, type, who_say and is_listened values.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decoding requires only the three ids, and the other fields default to null; with kotlinx default
 * settings, those null defaults are left out when encoding.
 */
@Serializable
data class MessageEditDto(
    @SerialName("owner_id") val ownerId: String,
    @SerialName("play_id") val playId: Int,
    @SerialName("msg_id") val msgId: String,
    @SerialName("msg_body") val msgbody: String? = null,
    @SerialName("msg_type") val msgtype: Int? = null,
    @SerialName("who_say") val whoSay: Int? = null,
    @SerialName("is_listened") val islistened: Int? = null
)
