/*
 * Holds one message record as a kotlinx.serialization data class, mapping its Kotlin properties to
 * the snake_case JSON keys named in each SerialName.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties without defaults are required, so decoding fails if any is absent, while the nullable
 * ones default to null when omitted.
 */
@Serializable
data class MessageUpsertDto(
    @SerialName("owner_id")
    val ownerId: String,
    @SerialName("play_id")
    val playId: Int,
    @SerialName("msg_id")
    val msgId: String,
    @SerialName("msg_time")
    val msgTime: Long,
    @SerialName("from_id")
    val fromId: String,
    @SerialName("to_id")
    val toId: String,
    val direct: Int,
    val type: Int,
    @SerialName("msg_type")
    val msgtype: Int,
    @SerialName("msg_body")
    val msgbody: String,
    val size: String? = null,
    val length: Long? = null,
    @SerialName("original_image")
    val originalImage: Int? = null,
    @SerialName("who_say")
    val whoSay: Int? = null,
    val status: Int,
)
