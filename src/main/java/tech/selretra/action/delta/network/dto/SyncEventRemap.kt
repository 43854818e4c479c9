/*
 * Wraps a MsgIdRemapDto payload as a SyncEventDto whose polymorphic serial name is "remap", so
 * that tag selects this class when decoding.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("remap")
data class SyncEventRemap(
    val data: MsgIdRemapDto,
) : SyncEventDto
