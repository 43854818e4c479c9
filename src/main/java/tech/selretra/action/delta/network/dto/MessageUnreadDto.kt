package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unread count carried by an "unread" sync event.
 */
@Serializable
data class MessageUnreadDto(
    @SerialName("unread_count")
    val unreadCount: Int,
)
