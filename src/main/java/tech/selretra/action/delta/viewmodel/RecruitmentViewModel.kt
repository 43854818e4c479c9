/*
 * Pages recruitment cards from the repository into one state flow, six per request. Construction
 * starts the first page load; loadMoreData appends the next page using the current card count as
 * offset, and refresh resets the state to defaults and reloads from offset zero. A page shorter
 * than the page size marks the end of data, after which loadMoreData returns without loading.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tech.selretra.action.delta.storage.RecruitmentRepository

/**
 * 搜本子编剧招募 ViewModel
 */
class RecruitmentViewModel(
    private val repository: RecruitmentRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow(RecruitmentUiState())
    val uiState: StateFlow<RecruitmentUiState> = _uiState.asStateFlow()

    private val pageSize = 6

    init {
        loadInitialData()
    }

    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.update { it.copy(isInitialLoading = true) }
            val cards = repository.getRecruitmentCards(0, pageSize)
            _uiState.update {
                it.copy(
                    cards = cards,
                    hasMoreData = cards.size >= pageSize,
                    isInitialLoading = false
                )
            }
        }
    }

    /**
     * 加载更多数据
     */
    fun loadMoreData() {
        val currentState = _uiState.value
        // Returns early while a load is already marked in flight or after a short page has ended
        // the data.
        if (currentState.isLoadingMore || !currentState.hasMoreData) return

        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingMore = true) }

            // Offset is the count of cards already held: after a first page of 6, the request
            // starts at 6 and asks for 6 more.
            val offset = currentState.cards.size
            val newCards = repository.getRecruitmentCards(offset, pageSize)

            // New cards are appended to the latest list; a page of 4 sets hasMoreData to false
            // because 4 is below 6.
            _uiState.update {
                it.copy(
                    cards = it.cards + newCards,
                    isLoadingMore = false,
                    hasMoreData = newCards.size >= pageSize
                )
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        // Resetting to defaults empties the list and sets isInitialLoading to true before the
        // reload starts.
        _uiState.update { RecruitmentUiState() }
        loadInitialData()
    }
}
