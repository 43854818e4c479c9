/*
 * Models a moments feed as loading, loaded with its moments and a hasMore flag, or an error
 * message.
 */
package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.network.dto.MomentDto

sealed interface DynamicUiState {
    object Loading : DynamicUiState
    data class Loaded(val moments: List<MomentDto>, val hasMore: Boolean) : DynamicUiState
    data class Error(val msg: String) : DynamicUiState
}
