/*
 * Sealed screen states for the list: first load, next-page load, loaded, or error with message.
 */
package tech.selretra.action.delta.viewmodel

/**
 * 一对一接龙页面状态
 */
sealed class OneByOneUiState {
    object Loading : OneByOneUiState()
    object LoadingMore : OneByOneUiState()
    object Loaded : OneByOneUiState()
    data class Error(val message: String) : OneByOneUiState()
}
