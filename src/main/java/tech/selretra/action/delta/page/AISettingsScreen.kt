/*
 * Lets the user edit the AI service settings and applies them to the shared AIService from Koin.
 * The fields start from getConfiguration(), except the key field, which always starts empty so a
 * stored key is never displayed. Save calls configure and reports readiness in the status line.
 * Test runs testConnection in a coroutine tied to this screen.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton

/**
 * AI service settings: API key, base URL and model. Saving configures AIService; the test button
 * checks the connection with the saved settings.
 */
@Composable
fun AISettingsScreen(backStack: NavBackStack<NavKey>) {
    val aiService = koinInject<AIService>()
    val scope = rememberCoroutineScope()
    // The configuration is read once while the screen stays composed. After that, the fields keep
    // their own state, so a later save does not re-seed them.
    val config = remember { aiService.getConfiguration() }
    // An empty key field at save time means the key is taken from AppConfig instead of being
    // cleared; see the else branch below.
    var apiKey by remember { mutableStateOf("") }
    var baseUrl by remember { mutableStateOf(config.baseUrl) }
    var model by remember { mutableStateOf(config.model) }
    var status by remember {
        mutableStateOf(if (config.isConfigured) "AI 服务已就绪" else "AI 服务未配置")
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "AI 设置",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(status, style = MaterialTheme.typography.bodyMedium)
            OutlinedTextField(
                value = apiKey,
                onValueChange = { apiKey = it },
                label = { Text(if (config.hasApiKey) "API Key（已设置，留空不变）" else "API Key") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = baseUrl,
                onValueChange = { baseUrl = it },
                label = { Text("Base URL") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = model,
                onValueChange = { model = it },
                label = { Text("模型") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(onClick = {
                    // With no key typed and none stored, AppConfig's own message is shown.
                    status = try {
                        // A typed key takes precedence and is trimmed like the other fields, so "
                        // abc " is saved as "abc".
                        if (apiKey.isNotBlank()) {
                            aiService.configure(apiKey.trim(), baseUrl.trim(), model.trim())
                        } else {
                            // When AppConfig has no key either, this path can throw
                            // IllegalStateException. The catch then shows that exception's message
                            // as the status.
                            aiService.configure(
                                tech.selretra.action.delta.config.AppConfig.getOpenAIApiKey(),
                                baseUrl.trim(),
                                model.trim()
                            )
                        }
                        // configure returning normally does not mean the service is ready.
                        // isAvailable decides which of the two saved messages appears.
                        if (aiService.isAvailable()) "已保存，AI 服务已就绪" else "已保存，AI 服务未就绪"
                    } catch (e: IllegalStateException) {
                        e.message ?: "AI 服务未配置"
                    }
                }) { Text("保存") }
                // The status is set before launching, so progress shows at once. testConnection
                // uses the last saved settings, not unsaved field values. The coroutine is
                // cancelled if the screen leaves composition.
                OutlinedButton(onClick = {
                    status = "正在测试连接..."
                    scope.launch {
                        status = if (aiService.testConnection()) "连接成功" else "连接失败"
                    }
                }) { Text("测试连接") }
            }
        }
    }
}
