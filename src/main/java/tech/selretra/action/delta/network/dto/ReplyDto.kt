/*
 * Holds one reply decoded with kotlinx.serialization, mapping short wire keys such as uid and
 * toUid to clearer property names.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both reply-target fields default to null when their keys are missing.
 */
@Serializable
data class ReplyDto(
    val id: Int,
    @SerialName("uid") val commentUserId: Int,
    @SerialName("nickname") val commentUserNickname: String,
    @SerialName("avatar") val commentUserAvatar: String,
    @SerialName("toUid") val replyUserId: Int? = null,
    @SerialName("toNickname") val replyUserNickname: String? = null,
    val content: String,
    val time: Long,
)
