/*
 * Shows a story form with a single-line title field, a description field capped at 80 characters
 * with a live counter, and a publish button, plus a screen that holds its state. The form keeps no
 * state of its own. It shows the title and description it is given and reports edits through
 * callbacks, so the caller must store each new value and pass it back or the field will not
 * change. StoryInputScreen keeps both strings in remembered state and passes them in. On publish
 * it prints them to standard output. Two previews render each composable inside MaterialTheme.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Publish is enabled only when both texts are non-blank and the description has at most 80
 * characters. For example, title "A" with description "   " keeps the button disabled, because
 * isNotBlank rejects whitespace-only text.
 */
@Composable
fun StoryInputForm(
    title: String = "",
    description: String = "",
    onTitleChanged: (String) -> Unit = {},
    onDescriptionChanged: (String) -> Unit = {},
    onPublishClick: () -> Unit = {},
    modifier: Modifier = Modifier
) {
    // Fills the width with 16dp padding and puts 16dp gaps between the two fields and the button.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // 标题输入框
        OutlinedTextField(
            value = title,
            onValueChange = onTitleChanged,
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text("请输入标题") },
            singleLine = true,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = Color.Black,
                focusedBorderColor = Color.Gray.copy(alpha = 0.5f),
                unfocusedBorderColor = Color.Gray.copy(alpha = 0.3f)
            )
        )

        // 描述输入框
        OutlinedTextField(
            value = description,
            onValueChange = { newValue ->
                if (newValue.length <= 80) {
                    // An edit that would make the description longer than 80 characters is
                    // dropped, not cut short. Pasting 90 characters into an empty field leaves it
                    // empty. The counter can only turn red if a caller passes in a description
                    // longer than 80 directly.
                    onDescriptionChanged(newValue)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(120.dp),
            placeholder = { Text("请输入描述") },
            supportingText = {
                Text(
                    text = "${description.length}/80",
                    color = if (description.length > 80) Color.Red else Color.Gray,
                    fontSize = 12.sp
                )
            },
            maxLines = 5,
            shape = RoundedCornerShape(12.dp),
            colors = OutlinedTextFieldDefaults.colors(
                cursorColor = Color.Black,
                focusedBorderColor = Color.Gray.copy(alpha = 0.5f),
                unfocusedBorderColor = Color.Gray.copy(alpha = 0.3f)
            )
        )

        // 发布按钮
        Button(
            onClick = onPublishClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = title.isNotBlank() && description.isNotBlank() && description.length <= 80,
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = Color(0xFFE91E63)
            )
        ) {
            Text(
                text = "发布",
                fontSize = 16.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
            )
        }
    }
}

/**
 * 故事输入界面的完整示例
 */
@Composable
fun StoryInputScreen(
    modifier: Modifier = Modifier
) {
    // Both strings start empty, so the button starts disabled. Remember keeps them across
    // recompositions.
    var title by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }

    StoryInputForm(
        title = title,
        description = description,
        onTitleChanged = { title = it },
        onDescriptionChanged = { description = it },
        onPublishClick = {
            if (title.isNotBlank() && description.isNotBlank()) {
                // Repeats the button's blank check. The length limit is not checked again here
                // because the form's input guard already holds it.
                println("发布内容 - 标题: $title, 描述: $description")
            }
        },
        modifier = modifier
    )
}


/**
 * Uses empty values and the default no-op callbacks, so typing changes nothing and the button
 * shows as disabled.
 */
@Preview(showBackground = true, name = "故事输入表单")
@Composable
private fun StoryInputFormPreview() {
    MaterialTheme {
        StoryInputForm(
            title = "",
            description = ""
        )
    }
}

/**
 * Unlike the form preview, this wires real state, so edits show up in the fields.
 */
@Preview(showBackground = true, name = "故事输入界面")
@Composable
private fun StoryInputScreenPreview() {
    MaterialTheme {
        StoryInputScreen()
    }
}
