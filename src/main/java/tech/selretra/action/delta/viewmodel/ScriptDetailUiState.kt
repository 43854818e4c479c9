/*
 * Three exclusive states for the script detail screen: loading, loaded with its data, or failed
 * with a message.
 */
package tech.selretra.action.delta.viewmodel

import tech.selretra.action.delta.network.dto.ScriptDetailDto

/**
 * 剧本详情页面 UI 状态
 */
sealed class ScriptDetailUiState {
    object Loading : ScriptDetailUiState()
    data class Loaded(val scriptDetail: ScriptDetailDto) : ScriptDetailUiState()
    data class Error(val message: String) : ScriptDetailUiState()
}
