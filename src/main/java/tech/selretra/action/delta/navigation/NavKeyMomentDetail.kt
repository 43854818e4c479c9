package tech.selretra.action.delta.navigation

import androidx.navigation3.runtime.NavKey
import kotlinx.serialization.Serializable

/**
 * 动态详情导航键
 *
 * @property momentId 动态 ID
 * @property focusComment 是否聚焦到评论
 */
@Serializable
data class NavKeyMomentDetail(
    val momentId: Int,
    val focusComment: Boolean = false
) : NavKey
