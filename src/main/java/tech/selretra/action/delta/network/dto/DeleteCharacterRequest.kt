package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Delete character request
 */
@Serializable
data class DeleteCharacterRequest(val id: String)
