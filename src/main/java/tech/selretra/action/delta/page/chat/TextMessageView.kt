/*
 * Lays out one text chat message as two full-width rows: the bubble with an avatar on its outer
 * edge, then a header with sender name and formatted timestamp. Whether currentUserId sent the
 * record picks the side, with received messages at the start (avatar first) and sent ones at the
 * end (avatar last).
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.isSentBy
import tech.selretra.action.delta.model.userAvatarUrl
import tech.selretra.action.delta.utils.toLocalDateTimeString

@Composable
fun TextMessageView(
    message: ChatMessageRecord,
    currentUserId: String
) {
    Column {
        // Bottom alignment keeps the avatar level with the lower edge of a bubble that is taller
        // than it.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (message.isSentBy(currentUserId)) Arrangement.End else Arrangement.Start,
            verticalAlignment = Alignment.Bottom
        ) {
            // Avatar (for received messages)
            if (!message.isSentBy(currentUserId)) {
                UserAvatar(message.userAvatarUrl)
                Spacer(modifier = Modifier.width(8.dp))
                UserMessageBubble(
                    message = message,
                    isFromMe = false
                )
            } else {
                UserMessageBubble(
                    message = message,
                    isFromMe = true
                )
                Spacer(modifier = Modifier.width(8.dp))
                UserAvatar(message.userAvatarUrl)
            }
        }

        Spacer(modifier = Modifier.height(2.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = if (message.isSentBy(currentUserId)) Arrangement.End else Arrangement.Start
        ) {

            if (!message.isSentBy(currentUserId)) {
                // This 48 dp inset moves the header in from the avatar side for received messages
                // instead of starting it at the row edge.
                Spacer(modifier = Modifier.width(48.dp))
            }

            MessageHeader(
                userName = message.senderName,
                timestamp = message.timestamp.toLocalDateTimeString(),
                isSentByMe = message.isSentBy(currentUserId)
            )

            // This mirrors the leading inset for sent messages, placed after the header because
            // this row is end-aligned.
            if (message.isSentBy(currentUserId)) {
                Spacer(modifier = Modifier.width(48.dp))
            }
        }
    }


}
