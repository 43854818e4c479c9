/*
 * Loads the conversation list from the repository and exposes it to the UI as a state flow of
 * loading, loaded or error states.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.im.ConversationRepository
import tech.selretra.action.delta.model.ContactListUiState

/**
 * 聊天列表页面 ViewModel
 * 管理聊天列表的 UI 状态
 *
 * 使用 viewModelScope 管理协程生命周期
 */
class ContactListViewModel(
    private val repo: ConversationRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow<ContactListUiState>(ContactListUiState.Loading)
    /**
     * Read-only view of _uiState; it stays Loading until refresh is first called.
     */
    val uiState: StateFlow<ContactListUiState> = _uiState

    /**
     * 刷新数据，重新加载会话列表
     */
    fun refresh() {
        viewModelScope.launch {
            // Reset to Loading before each fetch, so a repeated refresh shows progress instead of
            // the previous list or error.
            _uiState.value = ContactListUiState.Loading
            // Any exception from the repository becomes an Error state with its message, or a
            // fixed fallback text when the message is null.
            runCatching {
                repo.listConversations()
            }.onSuccess { (conversations, hasMore) ->
                _uiState.value = ContactListUiState.Loaded(
                    items = conversations,
                    hasMore = hasMore,
                )
            }.onFailure { error ->
                _uiState.value = ContactListUiState.Error(error.message ?: "加载失败")
            }
        }
    }

    fun loadMore() {}
}
