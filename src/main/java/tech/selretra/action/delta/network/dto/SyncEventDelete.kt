/*
 * Sync event decoded when the polymorphic discriminator is "delete", wrapping a MessageDeleteDto.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("delete")
data class SyncEventDelete(
    val data: MessageDeleteDto
) : SyncEventDto
