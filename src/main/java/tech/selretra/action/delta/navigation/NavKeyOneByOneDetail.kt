package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 一对一详情页导航键
 *
 * @property oneByOneId 一对一 ID
 */
@Serializable
data class NavKeyOneByOneDetail(
    val oneByOneId: Int
) : NavKey
