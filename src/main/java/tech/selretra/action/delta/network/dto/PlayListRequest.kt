package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Request body for a paged play list query.
 */
@Serializable
data class PlayListRequest(
    val pageIndex: Int = 0,
    val pageSize: Int = 20,
)
