/*
 * Integer category IDs: negative values are local filters, positive ones match backend categories.
 */
package tech.selretra.action.delta.viewmodel

import androidx.compose.runtime.Stable

@Stable  object CategoryMapping {

    // 业务常量
    const val ALL = -1          // 全部角色
    const val FAVORITE = -2     // 收藏角色

    // 后端分类ID
    const val YINGSHI = 1    // 影视角色
    const val KEHUAN = 2
    const val QIHUAN = 3
}
