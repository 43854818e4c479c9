package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "upsert" discriminator selects this subtype: a message that was added or replaced.
 */
@Serializable
@SerialName("upsert")
data class SyncEventUpsert(
    val data: MessageUpsertDto,
) : SyncEventDto
