/*
 * Maps a grid position to a key by applying the supplied key function to that item; an
 * out-of-range index throws.
 */
package com.talrivan.newaction.minor

import tech.selretra.action.delta.network.dto.PlayItem

internal class MinorModeFeatureItemKey(
  private val key: (PlayItem) -> Any,
  private val items: List<PlayItem>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    return key(items[index])
  }
}
