package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "unread" discriminator selects this subtype: the unread count of a play.
 */
@Serializable
@SerialName("unread")
data class SyncEventUnread(
    val data: MessageUnreadDto,
) : SyncEventDto
