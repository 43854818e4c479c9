package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.model.RecruitmentCard

/**
 * 搜本子编剧招募 UI 状态
 */
data class RecruitmentUiState(
    val cards: List<RecruitmentCard> = emptyList(),
    val isLoadingMore: Boolean = false,
    val hasMoreData: Boolean = true,
    val isInitialLoading: Boolean = true  // 初始加载状态
)
