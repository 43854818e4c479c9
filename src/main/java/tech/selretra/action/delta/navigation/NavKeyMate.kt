package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 结缘导航键
 */
@Serializable
data object NavKeyMate : NavKey
