package tech.selretra.action.delta.page.me

import tech.selretra.action.delta.network.dto.BadgeDto

/**
 * 徽章列表 UI 状态 - 密封接口
 */
sealed interface BadgeUiState {
    /** 加载中 */
    object Loading : BadgeUiState

    /** 加载完成 */
    data class Loaded(val badges: List<BadgeDto>) : BadgeUiState

    /** 徽章列表为空 */
    object Empty : BadgeUiState

    /** 加载失败 */
    data class Error(val message: String) : BadgeUiState
}
