package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Returned by theater/create; carries the id of the new theater.
 */
@Serializable
data class TheaterCreateResponse(
    val theaterId: String,
)
