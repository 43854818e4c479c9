package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 我的戏文导航键
 */
@Serializable
data object NavKeyMeCassettes : NavKey
