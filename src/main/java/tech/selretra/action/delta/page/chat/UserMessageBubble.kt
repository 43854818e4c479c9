/*
 * Draws one chat message as a card bubble whose corners, fill and border depend on the sender and
 * on whether the message is in costume. Only the first text element's content is shown, passed to
 * UserMessageContent.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.firstTextElement
import tech.selretra.action.delta.model.isInCostume

@Composable
fun UserMessageBubble(
    message: ChatMessageRecord,
    isFromMe: Boolean,
    modifier: Modifier = Modifier
) {
    // The corner on the sender's side stays sharp at 4dp: bottom-right for my messages,
    // bottom-left for others.
    val bubbleShape = RoundedCornerShape(
        topStart = 16.dp,
        topEnd = 16.dp,
        bottomStart = if (isFromMe) 16.dp else 4.dp,
        bottomEnd = if (isFromMe) 4.dp else 16.dp
    )

    val element = message.firstTextElement
    // In-costume messages get a light grey fill and no border. Other messages are transparent with
    // a 1dp outline: primary colour for mine, dark grey otherwise. Costume is checked first, so it
    // overrides isFromMe.
    val (containerColor, borderColor, borderWidth) = when {
        message.isInCostume -> Triple(Color(0xFFF2F2F2), Color.Transparent, 0.dp)
        isFromMe -> Triple(Color.Transparent, MaterialTheme.colorScheme.primary, 1.dp)
        else -> Triple(Color.Transparent, Color(0xFF191D24), 1.dp)
    }

    val bubbleModifier = modifier
        .widthIn(max = 280.dp)
        .then(
            if (borderWidth > 0.dp) {
                Modifier.border(
                    width = borderWidth,
                    color = borderColor,
                    shape = bubbleShape
                )
            } else Modifier
        )

    val cardColors = CardDefaults.cardColors(
        containerColor = containerColor
    )

    Card(
        modifier = bubbleModifier,
        shape = bubbleShape,
        colors = cardColors
    ) {
        UserMessageContent(
            content = element.content,
            isFromMe = isFromMe,
            isOutOfCharacter = !message.isInCostume
        )
    }
}
