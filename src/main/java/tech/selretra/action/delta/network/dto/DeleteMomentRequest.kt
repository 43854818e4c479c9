/*
 * Request body identifying one moment to delete.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Renaming momentId changes its serialized key.
 */
@Serializable
data class DeleteMomentRequest(val momentId: Int)
