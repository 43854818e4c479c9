/*
 * Renders the message at a lazy-list index through MessageView, passing the id returned by
 * userService.getMyId().
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.model.ChatMessageRecord

private class ChatItemContent(
    private val items: List<ChatMessageRecord>,
    private val userService: UserService
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Indexing throws if the index is outside items, so the lazy list must report exactly
        // items.size entries.
        val item = items[index]
        MessageView(item, userService.getMyId())
    }
}
