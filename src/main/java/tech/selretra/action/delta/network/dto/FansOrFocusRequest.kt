/*
 * Serializable request for one page of the list chosen by tab.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class FansOrFocusRequest(
    /** 列表类型 */
    val tab: Int,
    /** 页码 1开始 */
    val pindex: Int = 1,
    val pcount: Int = 1,
)
