/*
 * Models an async operation as idle, loading, success with data, or error with a message.
 */
package tech.selretra.action.delta.viewmodel

// UI State
sealed class UiState<out T> {
    object Idle : UiState<Nothing>()
    object Loading : UiState<Nothing>()
    data class Success<out T>(val data: T) : UiState<T>()
    data class Error(val message: String) : UiState<Nothing>()
}
