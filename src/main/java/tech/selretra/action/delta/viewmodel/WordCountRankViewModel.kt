/*
 * Fetches the word-count rank list and exposes it to observers as a StateFlow of
 * WordCountRankUiState. Each load runs on viewModelScope: it sets Loading, checks the token, calls
 * WordCountRankApi and ends in Success or Error. refresh reloads using the token held by
 * TokenStorage.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.WordCountRankApi
import tech.selretra.action.delta.network.dto.WordCountRankRequest
import tech.selretra.action.delta.storage.TokenStorage

class WordCountRankViewModel(
    private val wordCountRankApi: WordCountRankApi,
    private val tokenStorage: TokenStorage
) : ViewModel() {

    /**
     * Starts as Loading so collectors show progress before the first load; only this class writes
     * it, while uiState exposes it read-only.
     */
    private val _uiState = MutableStateFlow<WordCountRankUiState>(WordCountRankUiState.Loading)
    val uiState: StateFlow<WordCountRankUiState> = _uiState.asStateFlow()

    /**
     * 加载字数排行榜数据
     * @param accessToken 访问令牌
     */
    fun loadWordCountRank(accessToken: String?) {
        viewModelScope.launch {
            _uiState.value = WordCountRankUiState.Loading

            try {
                // A null or empty token ends the load with an Error and never reaches the API.
                if (accessToken.isNullOrEmpty()) {
                    _uiState.value = WordCountRankUiState.Error("请先登录")
                    return@launch
                }

                val request = WordCountRankRequest()

                // 调用API获取数据
                val response = wordCountRankApi.getWordCountRank(accessToken, request)

                // Success needs both code 200 and non-null data; a 200 response with null data
                // falls to the Error branch.
                if (response.code == 200 && response.data != null) {
                    val rankList = response.data!!.map {
                        WordCountRankItem(
                            memberNo = it.memberNo,
                            wordCount = it.wordCount,
                            memberAvatar = it.memberAvatar,
                            memberName = it.memberName,
                            memberGender = it.memberGender,
                            memberId = it.memberId,
                            totalAZuan = it.totalAZuan
                        )
                    }.sortedByDescending { it.wordCount } // 按字数降序排列

                    _uiState.value = WordCountRankUiState.Success(rankList)
                } else {
                    _uiState.value = WordCountRankUiState.Error(response.message ?: "获取排行榜失败")
                }
            } catch (e: Exception) {
                // Any exception thrown by the request or the mapping becomes an Error; if the
                // exception has no message, the text ends in "null".
                _uiState.value = WordCountRankUiState.Error("网络连接失败: ${e.message}")
            }
        }
    }

    /**
     * 刷新数据
     */
    fun refresh() {
        loadWordCountRank(tokenStorage.getAccessToken())
    }
}
