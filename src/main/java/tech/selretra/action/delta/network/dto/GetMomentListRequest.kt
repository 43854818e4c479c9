/*
 * Paging request for moments, defaulting to page 1 of 20 items with userId 0.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetMomentListRequest(
    val pindex: Int = 1,
    val pcount: Int = 20,
    val userId: Int = 0,
)
