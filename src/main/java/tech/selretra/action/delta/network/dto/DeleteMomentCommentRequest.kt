/*
 * Request body identifying one moment comment to delete.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Renaming commentId changes its serialized key.
 */
@Serializable
data class DeleteMomentCommentRequest(val commentId: Int)
