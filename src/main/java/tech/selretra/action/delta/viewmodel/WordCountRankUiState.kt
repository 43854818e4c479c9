/*
 * Models the rank screen's three states: loading, a loaded rank list, or an error message.
 */
package tech.selretra.action.delta.viewmodel

/**
 * 字数排行榜UI状态
 */
sealed class WordCountRankUiState {
    object Loading : WordCountRankUiState()
    data class Success(val rankList: List<WordCountRankItem>) : WordCountRankUiState()
    data class Error(val message: String) : WordCountRankUiState()
}
