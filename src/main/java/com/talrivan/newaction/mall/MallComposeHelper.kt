/*
 * Adapts a plain click callback into a composable block that shows MallActivityEntryCard, so
 * callers that cannot write composables themselves can still host the daily check-in entry.
 */
package com.talrivan.newaction.mall

import androidx.compose.runtime.Composable

object MallComposeHelper {

    /**
     * 每日签到入口
     */
    @JvmStatic
    fun contentForDailyCheckin(onClick: () -> Unit): @Composable () -> Unit {
        return {
            MallActivityEntryCard { onClick() }
        }
    }

}
