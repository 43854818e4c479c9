/*
 * Serializable pair of AI feature flags, both true when a field is absent.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TheaterOptionsDto(
    val enableAIInspiration: Boolean = true,
    val enableAIPlot: Boolean = true,
)
