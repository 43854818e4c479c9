package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 商城导航键
 */
@Serializable
data object NavKeyMall : NavKey
