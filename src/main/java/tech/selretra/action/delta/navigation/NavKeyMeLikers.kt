package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 获赞导航键
 */
@Serializable
data object NavKeyMeLikers : NavKey
