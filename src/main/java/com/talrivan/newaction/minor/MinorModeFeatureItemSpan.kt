/*
 * Adapts a per-item span function to the index-based span lookup a lazy staggered grid uses.
 */
package com.talrivan.newaction.minor

import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan

import tech.selretra.action.delta.network.dto.PlayItem

internal class MinorModeFeatureItemSpan(
  private val span: (PlayItem) -> Any,
  private val items: List<PlayItem>,
) : (Int) -> StaggeredGridItemSpan {
  override fun invoke(index: Int): StaggeredGridItemSpan {
    // The cast is unchecked at compile time, so a span function returning anything else throws
    // ClassCastException here.
    return span(items[index]) as StaggeredGridItemSpan
  }
}
