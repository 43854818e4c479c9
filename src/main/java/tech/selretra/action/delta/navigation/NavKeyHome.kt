package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 首页路由键
 */
@Serializable
data object NavKeyHome : NavKey
