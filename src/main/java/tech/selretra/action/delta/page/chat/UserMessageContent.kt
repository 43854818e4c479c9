/*
 * Renders a message's text in a column with 12dp padding on all sides. The shown string comes from
 * parseMessageText, given the raw content plus the sender and out-of-character flags.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun UserMessageContent(
    content: String,
    isFromMe: Boolean,
    modifier: Modifier = Modifier,
    isOutOfCharacter: Boolean = false
) {
    Column(
        modifier = modifier.padding(12.dp)
    ) {
        Text(
            text = parseMessageText(content, isFromMe, isOutOfCharacter)
        )
    }
}
