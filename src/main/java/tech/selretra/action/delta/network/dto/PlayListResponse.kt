/*
 * Serializable playlist reply envelope; every field has a default, so JSON missing a key still
 * decodes.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class PlayListResponse(
    val message: String = "",
    val code: Int = 0,
    val data: PlayListData? = null
)
