/*
 * Content-type lookup for a play-item grid: bounds-checks the index, then always returns null.
 */
package com.talrivan.newaction.minor

import tech.selretra.action.delta.network.dto.PlayItem

internal class MinorModeFeatureItemContentType(
  private val items: List<PlayItem>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? {
    items[index]
    return null
  }
}
