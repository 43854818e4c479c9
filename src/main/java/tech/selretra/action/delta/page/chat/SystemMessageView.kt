/*
 * Renders a system chat message as a horizontally centered, full-width column: the record's
 * timestamp, formatted by toLocalDateTimeString, sits above a SystemMessageBubble for the same
 * record, separated by a 2 dp gap.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.utils.toLocalDateTimeString

@Composable
fun SystemMessageView(
    message: ChatMessageRecord
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The timestamp color is a fixed RGBA literal rather than a MaterialTheme color, so only
        // the text style follows the theme.
        Text(
            text = message.timestamp.toLocalDateTimeString(),
            color = Color(0.09803922f, 0.11372549f, 0.13725491f, 0.51f),
            style = MaterialTheme.typography.labelMedium
        )

        Spacer(modifier = Modifier.height(2.dp))

        SystemMessageBubble(record = message)
    }
}
