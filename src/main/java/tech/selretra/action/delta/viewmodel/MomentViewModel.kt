/*
 * Holds a list of moments fetched from MomentApi and exposes it through two state flows: moments
 * for the raw list and uiState for loading, error or loaded screens. loadMoments pages forward 20
 * items at a time, and refresh resets paging to the first page. Like toggles change the list at
 * once and restore the earlier snapshot when the server rejects them. Comments and comment
 * deletions re-fetch only the affected moment, while publishing reloads the whole list. All
 * network work runs in viewModelScope.
 */
package tech.selretra.action.delta.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import tech.selretra.action.delta.network.MomentApi
import tech.selretra.action.delta.network.dto.MomentDto

/**
 * 动态页 ViewModel
 */
class MomentViewModel(private val api: MomentApi) : ViewModel() {

    /**
     * Starts as Loading so the screen has a state before any data arrives.
     */
    private val _uiState = MutableStateFlow<DynamicUiState>(DynamicUiState.Loading)
    val uiState: StateFlow<DynamicUiState> = _uiState.asStateFlow()

    /**
     * Kept apart from uiState because likes and single-moment refreshes change this list without
     * emitting a new Loaded state.
     */
    private val _moments = MutableStateFlow<List<MomentDto>>(emptyList())
    val moments: StateFlow<List<MomentDto>> = _moments.asStateFlow()

    /**
     * Next page to request, counted from 1; it advances only after a successful page.
     */
    private var currentPage = 1
    private var hasMoreData = true
    private var isLoading = false

    /** 加载/刷新动态列表 */
    fun loadMoments(refresh: Boolean = false) {
        // A call made while a load is running returns at once, and this includes refresh calls.
        if (isLoading) return
        viewModelScope.launch {
            isLoading = true
            if (refresh) {
                currentPage = 1
                hasMoreData = true
            }
            val resp = try {
                api.getMomentList(currentPage, 20)
            } catch (e: Exception) {
                isLoading = false
                // Cancellation is rethrown so the coroutine ends as cancelled instead of showing
                // an error; isLoading is cleared just before this.
                if (e is CancellationException) throw e
                _uiState.value = DynamicUiState.Error(e.message ?: "加载失败")
                return@launch
            }
            if (resp.code == 200 && resp.data != null) {
                val newMoments = resp.data.map { it.momentModel }
                // A refresh replaces the list; otherwise the page is appended, so 20 held plus 20
                // fetched gives 40.
                val updated = if (refresh) newMoments else _moments.value + newMoments
                _moments.value = updated
                // A full page of 20 counts as more to come; a short page, such as 7 items, sets
                // this to false.
                hasMoreData = newMoments.size >= 20
                currentPage++
                _uiState.value = DynamicUiState.Loaded(updated, hasMoreData)
            } else {
                _uiState.value = DynamicUiState.Error(resp.message ?: "加载失败")
            }
            // Reached on both the success and the server-error branch; the exception path clears
            // the flag earlier.
            isLoading = false
        }
    }

    /** 加载更多 */
    fun loadMoreMoments() {
        loadMoments(refresh = false)
    }

    /** 点赞/取消点赞 */
    fun likeMoment(momentId: Int) {
        val oldList = _moments.value
        val moment = oldList.find { it.momentId == momentId } ?: return
        // Sends 1 to like and 0 to unlike, chosen from the current isZan.
        val action = if (moment.isZan) 0 else 1
        val newZanNum = if (moment.isZan) moment.zanNum - 1 else moment.zanNum + 1

        // 乐观更新 UI
        val likedList = oldList.map {
            if (it.momentId == momentId) {
                // The count is clamped so that unliking a moment that shows 0 leaves 0.
                it.copy(isZan = !it.isZan, zanNum = newZanNum.coerceAtLeast(0))
            } else it
        }
        _moments.value = likedList

        viewModelScope.launch {
            val resp = api.likeMoment(momentId, action)
            // Restores the whole list snapshot taken before the local update.
            if (resp.code != 200) {
                // 回滚
                _moments.value = oldList
            }
        }
    }

    /** 评论 */
    fun commentMoment(momentId: Int, content: String, replyToUserId: Int? = null) {
        viewModelScope.launch {
            // A missing reply target is sent to the server as 0.
            api.commentMoment(momentId, content, replyToUserId ?: 0)
            // 刷新该动态
            refreshSingleMoment(momentId)
        }
    }

    /** 发布动态 */
    fun publishMoment(
        content: String,
        photos: List<String> = emptyList(),
        audioUrl: String? = null,
        audioSec: Int = 0
    ) {
        viewModelScope.launch {
            val resp = api.postMoment(content, photos, audioUrl, audioSec)
            if (resp.code == 200) {
                // Reloads from page 1, but this call returns at once if another load is still
                // running.
                loadMoments(refresh = true)  // 刷新列表
            }
        }
    }

    /** 删除动态 */
    fun deleteMoment(momentId: Int) {
        viewModelScope.launch {
            val resp = api.deleteMoment(momentId)
            if (resp.code == 200) {
                _moments.value = _moments.value.filter { it.momentId != momentId }
                // Emits Loaded again so screens that read uiState also drop the deleted item.
                _uiState.value = DynamicUiState.Loaded(_moments.value, hasMoreData)
            }
        }
    }

    /** 删除评论 */
    fun deleteComment(commentId: Int, momentId: Int) {
        viewModelScope.launch {
            api.deleteComment(commentId)
            refreshSingleMoment(momentId)
        }
    }

    /** 加载用户动态列表 */
    fun loadUserMoments(userId: Int) {
        viewModelScope.launch {
            // Fetches only the first 20 items, reports no more data and replaces the shared list;
            // currentPage and isLoading are left unchanged.
            _uiState.value = DynamicUiState.Loading
            val resp = try {
                api.getUserMomentList(userId, 1, 20)
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                _uiState.value = DynamicUiState.Error(e.message ?: "加载失败")
                return@launch
            }
            if (resp.code == 200 && resp.data != null) {
                val list = resp.data.map { it.momentModel }
                _moments.value = list
                _uiState.value = DynamicUiState.Loaded(list, false)
            } else {
                _uiState.value = DynamicUiState.Error(resp.message ?: "加载失败")
            }
        }
    }

    // ===== 工具方法 =====

    private fun refreshSingleMoment(momentId: Int) {
        viewModelScope.launch {
            val resp = api.getMomentDetail(momentId)
            if (resp.code == 200 && resp.data != null) {
                val updated = resp.data.momentModel
                // Swaps only the matching entry, so nothing changes if the moment is no longer in
                // the list; uiState is not updated here.
                _moments.value = _moments.value.map {
                    if (it.momentId == momentId) updated else it
                }
            }
        }
    }
}
