/*
 * Drives the home tab: loadMe fetches the user's private info with the stored access token,
 * publishes a Loaded state, then loads the default "全部" play list. Category changes go through
 * loadPlayListByCategory, which cancels the previous play-list job and serves the list from a
 * per-category in-memory cache or fetches it. Play-list results and errors are applied only to a
 * Loaded state, so they appear only after loadMe has succeeded.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.UserApi
import tech.selretra.action.delta.network.dto.PlayItem
import tech.selretra.action.delta.network.dto.UserDto
import tech.selretra.action.delta.storage.TokenStorage

/**
 * HomeTabViewModel — owns state for HomeTabScreen.
 */
class HomeTabViewModel(
    private val playListApi: PlayListApi,
    private val userApi: UserApi,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val tokenStorage: TokenStorage,
) : ViewModel() {

    /**
     * Read from storage once at construction; loadMe sends whatever value this holds when it is
     * called.
     */
    var accessToken = tokenStorage.getAccessToken()

    private val _uiState = MutableStateFlow<HomeUiState>(HomeUiState.Idle)
    val uiState: StateFlow<HomeUiState> = _uiState.asStateFlow()

    // 每個 category 快取：key = category 字串，value = playList
    private val categoryCache = mutableMapOf<String, List<PlayItem>>()

    /**
     * Latest play-list load; it is cancelled before each new one starts, so only the most recent
     * category request can finish and update the UI.
     */
    private var playListJob: Job? = null

    /**
     * Fetch current user info, then the playable list.
     */
    fun loadMe() {
        // Ignores repeat calls while a load is already in progress.
        if (_uiState.value is HomeUiState.Loading) return
        _uiState.value = HomeUiState.Loading

        viewModelScope.launch(ioDispatcher) {
            try {
                val response = userApi.getPrivateInfo(accessToken)

                if (response.code == 200) {
                    val data = response.data
                    // userId and gender are turned into strings; if data is null every field is
                    // null.
                    val userDto = UserDto(
                        userId = data?.userId?.toString(),
                        nickname = data?.nickname,
                        avatarUrl = data?.avatar,
                        gender = data?.gender?.toString()
                    )

                    _uiState.value = HomeUiState.Loaded(
                        user = userDto
                    )

                    // 載入遊玩列表
                    loadPlayListByCategory("全部")
                } else {
                    // For example, code 401 with message "expired" becomes "401: expired".
                    _uiState.value = HomeUiState.Error("${response.code}: ${response.message}")
                }
            } catch (e: Throwable) {
                _uiState.value = HomeUiState.Error("网络连接失败，请检查网络设置")
            }
        }
    }

    fun onCategoryChanged(category: String) {
        // 切換 category：先設定當前狀態為加载，然後載入新分類的列表
        when (val currentState = _uiState.value) {
            is HomeUiState.Loaded -> {
                // Only a Loaded state is marked as loading; in any other state the load below
                // still runs, but updateUiWithPlayList drops its result.
                _uiState.value = currentState.copy(
                    isPlayListLoading = true,
                    playListError = null,
                    currentCategory = category
                )
            }
            else -> {} // 其他狀態時不处理
        }
        loadPlayListByCategory(category)
    }

    private fun loadPlayListByCategory(category: String) {
        playListJob?.cancel()
        playListJob = viewModelScope.launch(ioDispatcher) {
            try {
                // 檢查快取
                if (categoryCache.containsKey(category)) {
                    // A cached category, including one cached as an empty list, is shown at once
                    // with no network call.
                    val cachedPlayList = categoryCache[category] ?: emptyList()
                    updateUiWithPlayList(cachedPlayList)
                    return@launch
                }

                // 根據 category 呼叫不同 API
                val response = when (category) {
                    "影视" -> playListApi.getCategoryActions(categoryId = 1)
                    "科幻" -> playListApi.getCategoryActions(categoryId = 2)
                    "奇幻" -> playListApi.getCategoryActions(categoryId = 3)
                    "收藏" -> playListApi.getMyUserPlays()
                    "全部" -> playListApi.getRecommendedPlays()
                    else -> null
                }

                // A category outside the five known strings gets no call and, like a missing data
                // field, becomes an empty list.
                val playList = response?.data ?: emptyList()
                // 快取結果
                categoryCache[category] = playList
                // Stops a job cancelled by a newer category switch from overwriting that
                // category's list; the cache write above has already happened.
                ensureActive()
                updateUiWithPlayList(playList)

            } catch (e: Throwable) {
                // Cancellation is rethrown so a superseded load ends quietly instead of showing a
                // network error.
                if (e is CancellationException) throw e
                val currentState = _uiState.value
                if (currentState is HomeUiState.Loaded) {
                    _uiState.value = currentState.copy(
                        isPlayListLoading = false,
                        playListError = "网络连接失败，请检查网络设置"
                    )
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Outside the Loaded state the list is discarded.
     */
    private fun updateUiWithPlayList(playList: List<PlayItem>) {
        val currentState = _uiState.value
        if (currentState is HomeUiState.Loaded) {
            _uiState.value = currentState.copy(
                playList = playList,
                isPlayListLoading = false,
                playListError = null
            )
        }
    }

    fun clearPlayListError() {
        val currentState = _uiState.value
        // Does nothing unless a play-list error is actually set.
        if (currentState is HomeUiState.Loaded && currentState.playListError != null) {
            _uiState.value = currentState.copy(playListError = null)
        }
    }
}
