/*
 * Suspends while animating the pager to the page at index.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToPage(
    topPagerState: PagerState,
    index: Int,
) {
    topPagerState.animateScrollToPage(index)
}
