/*
 * Builds a coloured AnnotatedString from chat text. Each 【】 run, brackets included, gets one
 * colour and the text around it gets another. A cursor holding the end of the last match makes the
 * gaps and the tail append in order, so no character is dropped or repeated.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

/**
 * 解析消息文本，将【】...内容用不同的颜色显示
 * @param content 消息文本
 * @param isFromMe 是否为用户发送的消息
 * @param isOutOfCharacter 是否为OutOfCharacter消息
 */
@Composable
fun parseMessageText(
    content: String,
    isFromMe: Boolean,
    isOutOfCharacter: Boolean = false
): AnnotatedString = buildAnnotatedString {
    // The character class [^】]* stops at the first closing bracket, so "【a】b】" matches only "【a】";
    // an unmatched 【 stays base-coloured.
    val pattern = Regex("【([^】]*)】")
    var lastEnd = 0

    // OOC消息特殊配色：灰色系
    val baseColor = when {
        isOutOfCharacter -> Color(0xFF6F6F6F)  // 灰色
        isFromMe -> MaterialTheme.colorScheme.primary
        else -> Color(0xFF191D24)
    }

    val bracketColor = when {
        isOutOfCharacter -> Color(0xFFB7B7B7)  // 浅灰
        isFromMe -> Color(0xFFEF8AB0)
        else -> Color(0xFF6F6F6F)
    }

    pattern.findAll(content).forEach { match ->
        // 添加【】之前的文本
        if (match.range.first > lastEnd) {
            withStyle(SpanStyle(color = baseColor)) {
                append(content.substring(lastEnd, match.range.first))
            }
        }
        // 添加【】及其内容（使用括号颜色）
        withStyle(SpanStyle(color = bracketColor)) {
            append(match.value)
        }
        // range.last is inclusive, so adding one moves past 】. In "ab【c】d" the match spans 2..4,
        // so the tail starts at 5.
        lastEnd = match.range.last + 1
    }

    // 添加剩余的文本
    if (lastEnd < content.length) {
        withStyle(SpanStyle(color = baseColor)) {
            append(content.substring(lastEnd))
        }
    }
}
