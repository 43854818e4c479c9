/*
 * Shows a record's first system element in a rounded, bordered, translucent card capped at 320dp
 * wide. The card passes that element's text and a fixed "ACTION!" label to SystemMessageContent,
 * which handles all inner padding.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.firstSystemElement

/**
 * 系统消息气泡
 * 特点：半透明深色外框，半透明白色背景
 */
@Composable
fun SystemMessageBubble(
    record: ChatMessageRecord,
    modifier: Modifier = Modifier
) {
    val systemElement = record.firstSystemElement
    val systemContent = systemElement.content
    // This label is never null here, so SystemMessageContent always draws the centred label below
    // the text.
    val actionText = "ACTION!"

    // One shape goes to both border and Card, so the outline follows the card's rounded corners.
    val shape = RoundedCornerShape(16.dp)

    // 系统消息气泡 - 无内边距，内容自己控制padding
    Card(
        modifier = modifier
            .widthIn(max = 320.dp)
            .border(
                width = 1.dp,
                color = Color(0x0F191D24),  // 半透明深色外框
                shape = shape
            ),
        shape = shape,
        colors = CardDefaults.cardColors(
            containerColor = Color.White.copy(alpha = 0.1f)  // 半透明白色背景
        )
    ) {
        SystemMessageContent(
            content = systemContent,
            actionText = actionText
        )
    }
}
