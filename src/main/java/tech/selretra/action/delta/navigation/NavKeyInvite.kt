package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 邀请好友导航键
 */
@Serializable
data object NavKeyInvite : NavKey
