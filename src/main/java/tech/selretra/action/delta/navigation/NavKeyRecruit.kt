package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 招募导航键
 *
 * 用于跳转到招募页面
 */
@Serializable
data object NavKeyRecruit : NavKey
