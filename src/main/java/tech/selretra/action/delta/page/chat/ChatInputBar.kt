/*
 * Renders the chat composer: a tool row with a speaker-mode switch, a character counter and two
 * quick buttons, above an input row with an AI button, a text field and a send button.
 * ChatInputBar keeps no text state of its own. The caller owns the TextFieldValue and receives
 * every edit, including the dialogue-bracket insertion, through onTextFieldValueChange. isLoading
 * locks the field and the send button while a send is running. ChatService is resolved through
 * Koin inside the composable, so every caller must run inside a Koin context, and each of the four
 * previews starts one with appModule.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Explore
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.KoinApplicationPreview
import org.koin.compose.koinInject
import tech.selretra.action.delta.appModule
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.im.ChatState

/**
 * 消息输入区域。
 *
 * @param textFieldValue 当前输入框内容。
 * @param onTextFieldValueChange 输入框内容变化回调。
 * @param onSendMessage 发送消息点击回调。
 * @param modifier 需要应用到组件根节点的修饰符。
 * @param isLoading 消息是否正在发送，发送期间禁用输入与发送入口并显示进度。
 * @param isCharacterSpeak 发送模式：true=作为角色说，false=作为本人说。
 * @param onCharacterSpeakChange 发送模式变化回调（true=作为角色说，false=作为本人说）。
 * @param onAddPlot 添加情节回调。
 * @param onAiFunction 触发AI功能回调。
 */
@Composable
fun ChatInputBar(
    textFieldValue: TextFieldValue,
    onTextFieldValueChange: (TextFieldValue) -> Unit,
    onSendMessage: () -> Unit,
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    isCharacterSpeak: Boolean,
    onCharacterSpeakChange: (Boolean) -> Unit,
    onAddPlot: () -> Unit,
    onAiFunction: () -> Unit
) {
    // koinInject resolves ChatService from the current Koin context, so calling ChatInputBar with
    // no Koin application running fails at this line rather than at compile time.
    val chatService: ChatService = koinInject()
    // Collects the service's chatState flow as Compose state through a delegate, so the current
    // value is read only where chatState is accessed.
    val chatState: ChatState by chatService.chatState.collectAsState()

    Column(
        modifier = modifier.fillMaxWidth()
    ) {
        // 分割线
        HorizontalDivider(
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
        )

        // 工具行：模式选择、字数统计与快捷按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // 模式选择
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The label and its colour follow isCharacterSpeak, which the caller supplies; the
                // switch only reports taps through onCharacterSpeakChange, so the caller must feed
                // the new value back or neither the label nor the switch will change.
                Text(
                    text = if (isCharacterSpeak) "角色说" else "本人说",
                    color = if (isCharacterSpeak)
                        MaterialTheme.colorScheme.primary
                    else
                        Color.Gray,
                    modifier = Modifier.padding(start = 4.dp)
                )
                // scale(0.7f) shrinks only the drawing; the Switch still takes its full-size slot
                // in the layout, which is why the row spacing is tight at 2.dp.
                Switch(
                    checked = isCharacterSpeak,
                    onCheckedChange = onCharacterSpeakChange,
                    modifier = Modifier
                        .scale(0.7f)
                        .padding(horizontal = 0.dp)
                )
            }
            // The weighted Spacer takes all leftover width, pushing the counter and both quick
            // buttons to the end of the row.
            Spacer(modifier = Modifier.weight(1f))
            // length counts UTF-16 code units, so a character outside the Basic Multilingual
            // Plane, such as most emoji, counts as 2.
            Text(
                text = "${textFieldValue.text.length} 字",
                style = MaterialTheme.typography.labelSmall,
                color = if (textFieldValue.text.length > 2000) {
                    // Above 2000 the count turns the error colour; this is only a visual cue,
                    // because canSend checks only blankness and loading, so longer text can still
                    // be typed and sent.
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
                modifier = Modifier.padding(horizontal = 4.dp)
            )
            // This button only forwards the tap to onAddPlot and never edits the text itself,
            // unlike the dialogue button below, which rewrites the field directly.
            FilledTonalButton(
                onClick = onAddPlot,
                modifier = Modifier
                    .height(28.dp)
                    .defaultMinSize(minWidth = 56.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
            ) {
                Text("插入\u540D\u5B57")
            }
            // The new text is built from the caller's current value and pushed back through
            // onTextFieldValueChange. It inserts at selection.start, so a selected range is kept,
            // not replaced, and coerceAtLeast(0) keeps a negative start from reaching
            // StringBuilder.insert. For example, with text "ab" and the cursor at 1, the result is
            // "a【】b" with the cursor at 2, between the brackets. Building a fresh TextFieldValue
            // also drops any active composition range.
            FilledTonalButton(
                onClick = {
                    // 在光标处插入一对【】，并把光标放到括号中间
                    val text = textFieldValue.text
                    val cursorPosition = textFieldValue.selection.start.coerceAtLeast(0)
                    val newText = StringBuilder(text).insert(cursorPosition, "【】").toString()
                    val newCursorPosition = cursorPosition + 1
                    onTextFieldValueChange(
                        TextFieldValue(
                            text = newText,
                            selection = TextRange(newCursorPosition)
                        )
                    )
                },
                modifier = Modifier
                    .height(28.dp)
                    .defaultMinSize(minWidth = 40.dp),
                shape = RoundedCornerShape(6.dp),
                colors = ButtonDefaults.filledTonalButtonColors(
                    containerColor = MaterialTheme.colorScheme.secondaryContainer,
                    contentColor = Color.White
                ),
                contentPadding = PaddingValues(horizontal = 6.dp, vertical = 0.dp)
            ) {
                Text("对白")
            }
        }

        // 输入行：AI 功能按钮 + 输入框 + 发送按钮
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The AI button has no enabled flag, so unlike the text field and the send button it
            // stays tappable while isLoading is true.
            IconButton(
                onClick = onAiFunction,
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = Color(0xFFF5F5F5),
                        shape = CircleShape
                    )
            ) {
                Icon(
                    imageVector = Icons.Default.Explore,
                    contentDescription = "遇见",
                    tint = Color.Gray
                )
            }

            // 输入框（填充剩余空间）
            OutlinedTextField(
                value = textFieldValue,
                onValueChange = onTextFieldValueChange,
                modifier = Modifier.weight(1f),
                placeholder = {
                    Text(
                        text = "描述您的行动或对白...",
                        color = Color.Gray
                    )
                },
                shape = RoundedCornerShape(24.dp),
                enabled = !isLoading,
                maxLines = 3
            )

            // isNotBlank treats whitespace-only text such as "   " as empty, so such a message
            // cannot be sent; a send in progress also blocks a second one.
            val canSend = textFieldValue.text.isNotBlank() && !isLoading

            // The background repeats the canSend condition inline, so the grey disc matches the
            // disabled state; if one condition is changed without the other, the button's look and
            // its behaviour drift apart.
            IconButton(
                onClick = onSendMessage,
                modifier = Modifier
                    .size(48.dp)
                    .background(
                        color = if (textFieldValue.text.isNotBlank() && !isLoading)
                            MaterialTheme.colorScheme.primary
                        else
                            Color(0xFFCCCCCC),
                        shape = CircleShape
                    ),
                enabled = canSend
            ) {
                // While loading, a small white spinner replaces the send icon; the button is
                // already disabled then through canSend, so the spinner cannot be tapped.
                if (isLoading) {
                    // 发送进行中显示进度指示
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Icon(
                        imageVector = Icons.Default.Send,
                        contentDescription = "发送",
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * ChatInputBar 预览（包含 Koin 依赖注入支持）
 */
@Preview
@Composable
fun ChatInputBarPreview() {
    // KoinApplicationPreview starts Koin with appModule so that koinInject inside ChatInputBar can
    // resolve ChatService in the preview.
    KoinApplicationPreview(
        application = {
            modules(appModule)
        }
    ) {
         // Idle preview with text, so the send button is enabled and shown in the primary colour;
         // every callback is a no-op, so the preview does not react to input.
         ChatInputBar(
             textFieldValue = TextFieldValue("这是一段示例文本"),
             onTextFieldValueChange = {},
             onSendMessage = {},
             isLoading = false,
             isCharacterSpeak = false,
             onCharacterSpeakChange = {},
             onAddPlot = {},
            onAiFunction = {}
        )
    }
}

/**
 * ChatInputBar 加载状态预览
 */
@Preview
@Composable
fun ChatInputBarLoadingPreview() {
    // Each preview needs its own Koin context, because ChatInputBar resolves ChatService itself.
    KoinApplicationPreview(
        application = {
        modules(appModule)
    }
) {
        // Loading preview: the field is disabled and the send button shows the spinner, while the
        // switch shows the character-speak label.
        ChatInputBar(
            textFieldValue = TextFieldValue("正在发送中..."),
            onTextFieldValueChange = {},
            onSendMessage = {},
            isLoading = true,
            isCharacterSpeak = true,
            onCharacterSpeakChange = {},
            onAddPlot = {},
            onAiFunction = {}
        )
    }
}

/**
 * ChatInputBar 长文本预览
 */
@Preview
@Composable
fun ChatInputBarLongTextPreview() {
    // Same Koin setup as the other previews; without it this preview would fail when ChatInputBar
    // resolves ChatService.
    KoinApplicationPreview(
        application = {
        modules(appModule)
    }
) {
        // Long-text preview, showing the field at its maxLines limit of three visible lines and
        // the counter well below the 2000 warning threshold.
        ChatInputBar(
            textFieldValue = TextFieldValue("这是一段长文本示例，用于测试输入框在显示大量文字时的表现。输入框应该能够自动扩展，最多到 3 行。"),
            onTextFieldValueChange = {},
            onSendMessage = {},
            isLoading = false,
            isCharacterSpeak = false,
            onCharacterSpeakChange = {},
            onAddPlot = {},
            onAiFunction = {}
        )
    }
}

/**
 * ChatInputBar 空文本预览
 */
@Preview
@Composable
fun ChatInputBarEmptyPreview() {
    // Same Koin setup as the other previews, needed for the ChatService lookup.
    KoinApplicationPreview(
        application = {
        modules(appModule)
    }
) {
        // Empty-text preview: the placeholder is shown, the counter reads 0, and the send button
        // is disabled and grey because blank text fails canSend.
        ChatInputBar(
            textFieldValue = TextFieldValue(""),
            onTextFieldValueChange = {},
            onSendMessage = {},
            isLoading = false,
            isCharacterSpeak = false,
            onCharacterSpeakChange = {},
            onAddPlot = {},
            onAiFunction = {}
        )
    }
}
