/*
 * Renders the play item at a grid index as a PlayItemCard; indexing throws for positions outside
 * the list.
 */
package com.talrivan.newaction.minor

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composable

import tech.selretra.action.delta.network.dto.PlayItem

internal class MinorModeFeaturePlayItemContent(
  private val items: List<PlayItem>,
) {
  @Composable
  operator fun invoke(scope: LazyStaggeredGridItemScope, index: Int) {
    val item = items[index]
    // The click handler is the shared singleton whose invoke does nothing, so this code attaches
    // no click behaviour.
    PlayItemCard(item = item, onClick = MinorModeFeatureScreenEmptyAction)
  }
}
