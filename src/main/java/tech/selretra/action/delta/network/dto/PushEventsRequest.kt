/*
 * Body sent when one device pushes its sync events for an owner.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Owner and device ids go out under snake_case keys, while events keeps its Kotlin name.
 */
@Serializable
data class PushEventsRequest(
    @SerialName("owner_id")
    val ownerId: String,
    @SerialName("device_id")
    val deviceId: String,
    val events: List<SyncEventDto>,
)
