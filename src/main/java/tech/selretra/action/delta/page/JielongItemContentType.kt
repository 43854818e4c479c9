/*
 * Resolves a position's content type by applying the supplied function to the item there.
 */
package tech.selretra.action.delta.page

import tech.selretra.action.delta.network.dto.OneByOneListVO

internal class JielongItemContentType(
    private val contentType: (OneByOneListVO) -> Any?,
    private val items: List<OneByOneListVO>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
