/*
 * Holds reusable composable lambdas as fields of one object. The first four are small slot bodies:
 * an icon-plus-label row piece, a bracket label, an AI icon and a grey placeholder text. The other
 * twelve form four preview chains of three fields each. In each chain the outer field applies
 * MyApplicationTheme to the middle one. The middle one puts the inner one in a full-size Surface
 * with the theme's background colour. The inner one keeps remembered local state and draws
 * ChatInputBar at the bottom of a full-size Column. The four chains differ only in starting text,
 * loading flag, toggle state and what sending does.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.NoteAdd
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.MyApplicationTheme

/**
 * Every member is an immutable val of a composable function type, so each lambda is created once
 * with the object and the same instance is handed out on every use. The middle and outer fields
 * name their inner field only inside their own bodies, so the inner lambda is read when the outer
 * one runs, not when the object is built.
 */
internal object `ComposableSingletons$ChatInputBarKt` {
  //region Unit: 加剧情按钮
  internal val `lambda$-300926256` : @Composable RowScope.() -> Unit = {
        Icon(
            imageVector = Icons.Default.NoteAdd,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = Color.White
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = "加剧情",
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall
        )
    }
  //endregion

  //region Unit: 【】标签
  internal val `lambda$694606585` : @Composable RowScope.() -> Unit = {
        Text(
            text = "【】",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall.copy(
                fontWeight = FontWeight.Medium
            )
        )
    }
  //endregion

  //region Unit: AI 菜单触发按钮
  internal val `lambda$1210749805` : @Composable () -> Unit = {
                Icon(
                    imageVector = Icons.Default.AutoAwesome,
                    contentDescription = "AI功能",
                    tint = Color(0xFF666666)
                )
            }
  //endregion

  //region Unit: placeholder 输入框站位符
  internal val `lambda$1843677426` : @Composable () -> Unit = {
                Text(
                    text = "请输入消息...",
                    color = Color(0xFF999999),
                )
            }
  //endregion

  //region Unit: 预览内容
  internal val `lambda$-1391262395` : @Composable () -> Unit = {
        // 预览时使用本地状态变量，以便交互式预览
        var inputText by remember { mutableStateOf(TextFieldValue("这是一段示例文本")) }
        var isSmartMode by remember { mutableStateOf(true) }
        
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // ChatInputBar is driven from outside here: it shows inputText, and each edit is
            // written back through onTextFieldValueChange, which triggers recomposition with the
            // new value. Sending prints the text that is current at that moment. It then replaces
            // the value with an empty TextFieldValue, which also resets the selection to the
            // start. The smart-mode flag round-trips the same way through isCharacterSpeak and
            // onCharacterSpeakChange.
            ChatInputBar(
                textFieldValue = inputText,
                onTextFieldValueChange = { inputText = it },
                onSendMessage = {
                    // 预览模式下，在控制台输出发送的消息
                    println("发送消息: ${inputText.text}")
                    // 发送后清空输入
                    inputText = TextFieldValue("")
                },
                isLoading = false,
                isCharacterSpeak = isSmartMode,
                onCharacterSpeakChange = { isSmartMode = it },
                onAddPlot = { println("加剧情被点击") },
                onAiFunction = { println("AI功能被点击") }
            )
        }
    }
  //endregion

  //region Unit: 预览界面
  internal val `lambda$634709632` : @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = `lambda$-1391262395`
    )
}
  //endregion

  //region Unit: 预览
  internal val `lambda$-1043944334` : @Composable () -> Unit = {
    MyApplicationTheme(`lambda$634709632`)
}
  //endregion

  //region Unit: 发送中预览内容
  internal val `lambda$-550927845` : @Composable () -> Unit = {
        var inputText by remember { mutableStateOf(TextFieldValue("正在发送中...")) }
        var isSmartMode by remember { mutableStateOf(false) }
        
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Of the four previews, this is the only one that passes isLoading as true. Its send,
            // add-plot and AI callbacks are empty, so its starting text is never cleared by this
            // preview. Only edits and the toggle change its state.
            ChatInputBar(
                textFieldValue = inputText,
                onTextFieldValueChange = { inputText = it },
                onSendMessage = { },
                isLoading = true, // 发送状态
                isCharacterSpeak = isSmartMode,
                onCharacterSpeakChange = { isSmartMode = it },
                onAddPlot = { },
                onAiFunction = { }
            )
        }
    }
  //endregion

  //region Unit: 发送中预览界面
  internal val `lambda$345888896` : @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = `lambda$-550927845`
    )
}
  //endregion

  //region Unit: 发送中状态预览
  internal val `lambda$-772743602` : @Composable () -> Unit = {
    MyApplicationTheme(`lambda$345888896`)
}
  //endregion

  //region Unit: 长文本预览内容
  internal val `lambda$-838315794` : @Composable () -> Unit = {
        var inputText by remember { 
            // Because a method call binds tighter than +, repeat(3) applies only to the last
            // literal. The first two sentences therefore appear once, followed by the third
            // sentence three times. remember runs this construction only on first composition, so
            // the long string is built once and kept across recompositions.
            mutableStateOf(TextFieldValue(
                "这是一段非常长的示例文本，用来测试字数统计和输入框的多行显示效果。"
                + "当文本超过一定长度时，输入框会自动换行显示，最多显示3行。"
                + "这个功能对于用户输入长消息非常有用。".repeat(3)
            )) 
        }
        var isSmartMode by remember { mutableStateOf(true) }
        
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Starts with the long text and smart mode on. Sending clears the field to empty
            // without printing anything, which lets the preview move from the long-text layout to
            // the empty one. The add-plot and AI callbacks do nothing.
            ChatInputBar(
                textFieldValue = inputText,
                onTextFieldValueChange = { inputText = it },
                onSendMessage = {
                    inputText = TextFieldValue("")
                },
                isLoading = false,
                isCharacterSpeak = isSmartMode,
                onCharacterSpeakChange = { isSmartMode = it },
                onAddPlot = { },
                onAiFunction = { }
            )
        }
    }
  //endregion

  //region Unit: 长文本预览
  internal val `lambda$1193199401` : @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = `lambda$-838315794`
    )
}
  //endregion

  //region Unit: 长文本预览界面
  internal val `lambda$875330331` : @Composable () -> Unit = {
    MyApplicationTheme(`lambda$1193199401`)
}
  //endregion

  //region Unit: 空输入预览内容
  internal val `lambda$-1589019604` : @Composable () -> Unit = {
        var inputText by remember { mutableStateOf(TextFieldValue("")) }
        var isSmartMode by remember { mutableStateOf(false) }
        
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Bottom
        ) {
            // Starts with an empty value and smart mode off, with isLoading false. Because
            // onSendMessage is empty, anything typed here stays in the field after a send. Only
            // typing and the smart-mode toggle change what is shown.
            ChatInputBar(
                textFieldValue = inputText,
                onTextFieldValueChange = { inputText = it },
                onSendMessage = { },
                isLoading = false,
                isCharacterSpeak = isSmartMode,
                onCharacterSpeakChange = { isSmartMode = it },
                onAddPlot = { },
                onAiFunction = { }
            )
        }
    }
  //endregion

  //region Unit: 空输入预览界面
  internal val `lambda$-801495087` : @Composable () -> Unit = {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MaterialTheme.colorScheme.background,
        content = `lambda$-1589019604`
    )
}
  //endregion

  //region Unit: 空输入预览
  internal val `lambda$-896513761` : @Composable () -> Unit = {
    MyApplicationTheme(`lambda$-801495087`)
}
  //endregion
}
