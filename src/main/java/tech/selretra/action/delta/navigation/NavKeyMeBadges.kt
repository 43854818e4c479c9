package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 我的勋章导航键
 */
@Serializable
data object NavKeyMeBadges : NavKey
