/*
 * Server reply to a pull of sync events, decoded with kotlinx.serialization.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * If the cursor or events fields are absent, they decode to null and an empty list.
 */
@Serializable
data class PullEventsResponse(
    val code: Int,
    val message: String,
    val cursor: String? = null,
    val events: List<SyncEventDto> = emptyList(),
)
