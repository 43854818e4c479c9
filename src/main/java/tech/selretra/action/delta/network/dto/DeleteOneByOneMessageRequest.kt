/*
 * Request body identifying one one-by-one message to delete.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Renaming messageId changes its serialized key.
 */
@Serializable
data class DeleteOneByOneMessageRequest(val messageId: Int)
