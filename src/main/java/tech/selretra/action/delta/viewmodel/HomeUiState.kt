/*
 * Models the home screen as one of four states, and only Loaded carries data.
 */
package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.network.dto.PlayItem
import tech.selretra.action.delta.network.dto.UserDto

sealed interface HomeUiState {
    data object Loading : HomeUiState
    data object Idle : HomeUiState
    /**
     * Play list loading and failure have their own flag and error field, separate from the
     * screen-wide Loading and Error states.
     */
    data class Loaded(
        val user: UserDto?,
        val playList: List<PlayItem> = emptyList(),
        val isPlayListLoading: Boolean = false,
        val isRefreshing: Boolean = false,
        val playListError: String? = null,
        val currentCategory: String = "全部"
    ) : HomeUiState
    data class Error(val message: String) : HomeUiState
}
