/*
 * Resolves the key for a position by applying the supplied function to its item alone.
 */
package tech.selretra.action.delta.page

import tech.selretra.action.delta.network.dto.OneByOneListVO

internal class JielongItemKey(
    private val key: (OneByOneListVO) -> Any,
    private val items: List<OneByOneListVO>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
