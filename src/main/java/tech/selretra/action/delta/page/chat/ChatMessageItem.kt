/*
 * Renders one chat record through MessageView, passing the current user's id from UserService so
 * the view can tell the user's own messages from others'.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.Composable
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.model.ChatMessageRecord

/**
 * One row of the chat list: the record rendered by MessageView for the current user.
 */
@Composable
fun ChatMessageItem(
    message: ChatMessageRecord,
    currentUserService: UserService
) {
    MessageView(message, currentUserService.getMyId())
}
