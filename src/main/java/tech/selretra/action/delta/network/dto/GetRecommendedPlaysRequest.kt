/*
 * Serializable request payload, where pindex defaults to 1 and pcount to 20.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetRecommendedPlaysRequest(
    val pindex: Int = 1,
    val pcount: Int = 20,
)
