/*
 * Contact list screen states: loading, a loaded list with a flag for more items, or an error
 * message.
 */
package tech.selretra.action.delta.model

sealed interface ContactListUiState {
    data object Loading : ContactListUiState

    data class Loaded(
        val items: List<Contact>,
        val hasMore: Boolean,
    ) : ContactListUiState

    data class Error(
        val message: String,
    ) : ContactListUiState
}
