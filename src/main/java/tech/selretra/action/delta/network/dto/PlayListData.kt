/*
 * Carries a list of play items decoded through kotlinx serialization.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * A missing acPlayList field decodes to the empty default list.
 */
@Serializable
data class PlayListData(
    val acPlayList: List<PlayItem> = emptyList(),
)
