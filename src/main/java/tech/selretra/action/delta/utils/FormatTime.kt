/*
 * Renders a Unix-seconds timestamp as a Chinese relative-age phrase.
 */
package tech.selretra.action.delta.utils

import kotlin.time.Clock

fun formatTime(timestamp: Long): String {
    val now = Clock.System.now().epochSeconds
    val diff = now - timestamp
    // For example, a diff of 7200 gives 2小时前. A future timestamp gives a negative diff and shows
    // 刚刚.
    return when {
        diff < 60 -> "刚刚"
        diff < 3600 -> "${diff / 60}分钟前"
        diff < 86400 -> "${diff / 3600}小时前"
        else -> "${diff / 86400}天前"
    }
}
