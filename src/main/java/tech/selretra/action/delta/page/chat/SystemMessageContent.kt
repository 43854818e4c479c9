/*
 * Lays out system-message text in a column padded by 16dp. The main content is dark body text
 * aligned to the start edge. Only when an action label is given does a 16dp gap follow, then the
 * label centred in bold; a null actionText leaves just the text.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * 系统消息内容（深色文字、左对齐）
 *
 * @param content 系统消息主要内容
 * @param actionText ACTION文字（如果有）
 */
@Composable
fun SystemMessageContent(
    content: String,
    actionText: String?,
    modifier: Modifier = Modifier
) {
    // 主内容 - 深色文字，左对齐，Top对齐
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The explicit 20sp lineHeight takes precedence over the bodyMedium line height while the
        // style's other settings still apply.
        Text(
            text = content,
            color = Color(0xFF191D24),  // 深色文字
            lineHeight = 20.sp,
            style = MaterialTheme.typography.bodyMedium
        )

        // ACTION文字（中线居中）
        actionText?.let {
            // The spacer sits inside the let, so no trailing gap is left when there is no label.
            Spacer(modifier = Modifier.height(16.dp))
            // fillMaxWidth makes the Box span the whole column, so Center alignment places the
            // label in the middle rather than at the column's start edge.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = actionText,
                    color = Color(0xFF191D24),  // 深色文字
                    style = MaterialTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold
                    )
                )
            }
        }
    }
}
