/*
 * Draws a bottom row with a rounded text field, its placeholder and a round send button. The text
 * lives in local remembered state, while the focus flag is passed in by the caller. Gaining focus
 * calls onFocusChanged(true), and the caller's flag then lets the field grow to four lines. The
 * send button is enabled and takes the primary colour only when the text is not blank.
 */
package tech.selretra.action.delta.page.moment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Comment input pinned at the bottom of the review page. The focus flag is owned by the caller:
 * focusing the field reports true; sending clears the text and reports false.
 */
@Composable
fun BottomInputBox(
    isFocused: Boolean,
    onFocusChanged: (Boolean) -> Unit
) {
    // The text is local, so the caller never sees it and it is lost when this box leaves
    // composition.
    var text by remember { mutableStateOf("") }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.White)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .background(Color(0xFFF2F2F2), RoundedCornerShape(20.dp))
                .padding(horizontal = 16.dp, vertical = 10.dp)
        ) {
            // The placeholder shares the Box with the field and is drawn beneath it, only while
            // the text is empty; a single space already hides it.
            if (text.isEmpty()) {
                Text("说点什么...", color = Color.Gray)
            }
            // maxLines follows the caller's flag, 1 when unfocused and 4 when focused. Only
            // gaining focus is reported; losing it calls nothing, so the flag stays true until
            // send reports false.
            BasicTextField(
                value = text,
                onValueChange = { text = it },
                maxLines = if (isFocused) 4 else 1,
                modifier = Modifier
                    .fillMaxWidth()
                    .onFocusChanged { if (it.isFocused) onFocusChanged(true) }
            )
        }
        Spacer(Modifier.width(8.dp))
        // Enabled and the background colour use the same isNotBlank test, so a disabled button is
        // always grey. For example, text of two spaces leaves the button grey and disabled.
        IconButton(
            onClick = {
                text = ""
                onFocusChanged(false)
            },
            enabled = text.isNotBlank(),
            modifier = Modifier
                .size(36.dp)
                .background(
                    if (text.isNotBlank()) MaterialTheme.colorScheme.primary else Color.LightGray,
                    CircleShape
                )
        ) {
            Icon(Icons.Default.ArrowForward, contentDescription = "发送", modifier = Modifier.size(16.dp), tint = Color.White)
        }
    }
}
