package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 动态发布导航键
 *
 * 用于跳转到发布动态页面
 */
@Serializable
data object NavKeyMomentPublish : NavKey
