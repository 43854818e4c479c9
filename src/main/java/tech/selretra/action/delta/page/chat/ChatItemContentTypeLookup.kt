/*
 * Adapts an item-based content-type function to the index-based form by applying it to
 * items[index].
 */
package tech.selretra.action.delta.page.chat

import tech.selretra.action.delta.model.ChatMessageRecord

private class ChatItemContentTypeLookup(
    private val contentType: (Any) -> Any?,
    private val items: List<ChatMessageRecord>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
