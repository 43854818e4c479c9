/*
 * Turns an item-based key function into an index-based one by applying it to items[index]. The
 * index must be within items.
 */
package tech.selretra.action.delta.page.chat

import tech.selretra.action.delta.model.ChatMessageRecord

private class ChatItemKeyLookup(
    private val key: (Any) -> Any,
    private val items: List<ChatMessageRecord>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
