/*
 * Wraps a MessageRetractDto payload as a SyncEventDto whose polymorphic serial name is "retract",
 * so that tag selects this class when decoding.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("retract")
data class SyncEventRetract(
    val data: MessageRetractDto,
) : SyncEventDto
