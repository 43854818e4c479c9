/*
 * Lays out the sender name and the time in one row above a message, 8 dp apart. Only their order
 * depends on who sent the message; each text keeps its style in either order.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Sender name and time above a message; the time comes first for the user's own messages.
 */
@Composable
fun MessageHeader(
    userName: String,
    timestamp: String,
    isSentByMe: Boolean
) {
    Row(
        modifier = Modifier.padding(horizontal = 4.dp, vertical = 2.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // For the user's own messages the two texts swap places. The name keeps labelMedium and
        // the grey time keeps labelSmall either way.
        if (isSentByMe) {
            Text(text = timestamp, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
            Text(text = userName, style = MaterialTheme.typography.labelMedium)
        } else {
            Text(text = userName, style = MaterialTheme.typography.labelMedium)
            Text(text = timestamp, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
        }
    }
}
