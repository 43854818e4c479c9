/*
 * Decoded response with focus and fan counts plus users; fields missing from the payload fall back
 * to zero or an empty list.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FansOrFocusResponse(
    @SerialName("focus_count")
    val focusCount: Int = 0,
    @SerialName("fan_count")
    val fanCount: Int = 0,
    val users: List<FansOrFocusUser> = emptyList(),
)
