/*
 * Wraps a MessageEditDto payload as a SyncEventDto whose polymorphic serial name is "edit", so
 * that tag selects this class when decoding.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("edit")
data class SyncEventEdit(
    val data: MessageEditDto,
) : SyncEventDto
