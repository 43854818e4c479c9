/*
 * Holds a paged list fetched over HTTP and exposes it, with a load status, as read-only flows.
 * Each load runs in viewModelScope and requests page currentPage of 20 items. It then replaces or
 * appends the results and advances the page. refresh resets paging first, while loadMore starts a
 * load only when more data is expected and no next-page load is in progress. The HTTP client lives
 * as long as the view model and is closed in onCleared.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import io.ktor.client.HttpClient

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import tech.selretra.action.delta.network.OneByOneApi
import tech.selretra.action.delta.network.createHttpClient
import tech.selretra.action.delta.network.dto.OneByOneListVO

/**
 * 一对一接龙列表 ViewModel
 */
class OneByOneViewModel : ViewModel() {
    private val httpClient: HttpClient = createHttpClient()
    private val oneByOneApi = OneByOneApi(httpClient)

    // 页面状态
    private val _uiState = MutableStateFlow<OneByOneUiState>(OneByOneUiState.Loading)
    val uiState: StateFlow<OneByOneUiState> = _uiState.asStateFlow()

    // 接龙列表
    private val _oneByOneList = MutableStateFlow<List<OneByOneListVO>>(emptyList())
    val oneByOneList: StateFlow<List<OneByOneListVO>> = _oneByOneList.asStateFlow()

    // 分页参数
    private var currentPage = 1
    private val pageSize = 20
    /**
     * Derived from the size of the last page received; a short page marks the end of the list.
     */
    private var hasMoreData = true

    /**
     * 加载接龙列表
     * @param accessToken 用户访问令牌
     * @param refresh 是否刷新（true: 重新加载第一页, false: 加载下一页）
     */
    fun loadOneByOneList(accessToken: String, refresh: Boolean = false) {
        viewModelScope.launch {
            try {
                println("OneByOneViewModel: 开始加载接龙列表")
                if (refresh) {
                    // 刷新时重置分页
                    currentPage = 1
                    hasMoreData = true
                    _uiState.value = OneByOneUiState.Loading
                } else {
                    _uiState.value = OneByOneUiState.LoadingMore
                }

                // 发起网络请求
                val response = oneByOneApi.oneByOneList(
                    accessToken = accessToken,
                    pindex = currentPage,
                    pcount = pageSize
                )
                println("OneByOneViewModel: API响应 - code=${response.code}, data=${response.data}")

                if (response.code == 200) {
                    val newItems = response.data ?: emptyList()

                    // 刷新或追加数据
                    if (refresh) {
                        _oneByOneList.value = newItems
                    } else {
                        // Appending builds a new list, keeping earlier pages in front of the new
                        // items.
                        _oneByOneList.value = _oneByOneList.value + newItems
                    }

                    // 判断是否还有更多数据
                    hasMoreData = newItems.size >= pageSize
                    // Advances only on success, so a failed page is requested again with the same
                    // index.
                    currentPage++

                    _uiState.value = OneByOneUiState.Loaded
                } else {
                    // The list and page stay unchanged here; a null message falls back to the
                    // default text.
                    _uiState.value = OneByOneUiState.Error(response.message ?: "加载失败")
                }
            } catch (e: Exception) {
                println("OneByOneViewModel: 异常 - ${e.message}")
                _uiState.value = OneByOneUiState.Error("网络错误: ${e.message}")
            }
        }
    }

    /**
     * 刷新接龙列表
     */
    fun refresh(accessToken: String) {
        loadOneByOneList(accessToken, refresh = true)
    }

    /**
     * 加载更多
     */
    fun loadMore(accessToken: String) {
        // Skips the call when the end was reached or a next-page load is already in progress.
        if (hasMoreData && _uiState.value !is OneByOneUiState.LoadingMore) {
            loadOneByOneList(accessToken, refresh = false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Releases the client's resources once the view model is discarded.
        httpClient.close()
    }
}
