/*
 * Sends a chat record to a view by its element type. Any type without its own branch falls through
 * to the text bubble, so a new type needs a branch here to get a different view.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.Composable
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.ElementType

/**
 * Picks the view for a chat record by its element type: system lines are centred, everything else
 * is a text bubble.
 */
@Composable
fun MessageView(message: ChatMessageRecord, currentUserId: String) {
    when (message.elementType) {
        ElementType.SYSTEM -> SystemMessageView(message)
        else -> TextMessageView(message, currentUserId)
    }
}
