package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 剧本投送导航键
 */
@Serializable
data object NavKeyLorebookDevote : NavKey
