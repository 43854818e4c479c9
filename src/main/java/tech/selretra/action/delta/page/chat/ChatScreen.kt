/*
 * Shows one conversation of the chat screen. It takes ChatService, UserService and AIService from
 * the current Koin scope, connects once when the screen enters composition, and lists only the
 * messages whose conversationId matches this screen. Sends from ChatInputBar or AISuggestionSheet
 * go to ChatService, and the list redraws from its chatState. Two AI paths share the isSending
 * flag: adding plot runs generateDramaSuggestions behind a progress bar, and the inspiration path
 * fills the suggestion sheet from generateSuggestions. While isSending is true, plain sends and
 * the sheet's send actions are ignored.
 */
package tech.selretra.action.delta.page.chat

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.launch
import org.koin.compose.currentKoinScope
import tech.selretra.action.delta.getColorByIndex
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.component.AISuggestionSheet
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.im.ConnectionState
import tech.selretra.action.delta.im.User
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.getUnixTimestampSeconds

/**
 * 聊天房间页面
 */
@Composable
fun ChatScreen(navBackStack: NavBackStack<NavKey>, conversationId: String) {
    getColorByIndex(0)

    val scope = currentKoinScope()
    // Keying remember on the scope resolves each service once per scope, not once per
    // recomposition; a new scope would resolve fresh instances.
    val viewModel = remember(scope) { scope.get<ChatService>() }

    val storage = remember(scope) { scope.get<TokenStorage>() }
    val userService = remember(scope) { scope.get<UserService>() }
    val aiService = remember(scope) { scope.get<AIService>() }

    // 状态
    val uiState by viewModel.chatState.collectAsState()
    // The service is one for the app and keeps every conversation's lines; this lists its own.
    val messages = uiState.messages.filter { it.conversationId == conversationId }
    // These flags use remember, not rememberSaveable, so they survive recomposition but reset when
    // the composable leaves and re-enters, for example on a configuration change that recreates
    // it.
    var inputText by remember { mutableStateOf(TextFieldValue("")) }
    var isSending by remember { mutableStateOf(false) }
    var isCharacterMode by remember { mutableStateOf(true) } // true: 角色说, false: 本人说
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()

    // AI 灵感生成相关状态
    var showSuggestionSheet by remember { mutableStateOf(false) }
    var isSuggestionLoading by remember { mutableStateOf(false) }
    var suggestionInput by remember { mutableStateOf("") }
    var suggestions by remember { mutableStateOf<List<String>>(emptyList()) }
    var suggestionError by remember { mutableStateOf<String?>(null) }
    var suggestionCount by remember { mutableStateOf(0) }
    var suggestionTimestamp by remember { mutableStateOf(0L) }
    var lastGenerateTime by remember { mutableStateOf(0L) }
    var isAiOutputShown by remember { mutableStateOf(false) }
    var showAiHint by remember { mutableStateOf(false) }
    var generatedCount by remember { mutableStateOf(0) }
    var streamStartTime by remember { mutableStateOf(0L) }
    var elapsed by remember { mutableStateOf(0L) }
    var isStreaming by remember { mutableStateOf(false) }

    // 连接 WebSocket
    LaunchedEffect(Unit) {
        // Because the effect is keyed on Unit, it runs once per entry into composition, so
        // recompositions caused by chatState updates do not reconnect.
        val chatToken = serverUrl("ws://10.0.2.2:8080/ws")

        viewModel.connect(
            chatToken,
            User(
                "myId",
                "TempUser"
            )
        )
    }

    // 新消息时滚动到底部
    LaunchedEffect(messages.size) {
        // The effect is keyed on the count, so it fires only when messages are added or removed;
        // an edit that keeps the size the same does not scroll. For example, with 5 messages it
        // scrolls to index 4.
        if (messages.isNotEmpty()) {
            listState.animateScrollToItem(maxOf(0, messages.size - 1))
        }
    }

    // 主界面
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // 顶部应用栏
        ChatTopAppBar(
            navBackStack = navBackStack,
            contactName = "世家公子",
            contactColor = null,
            contactAvatarUrl = "https://avatars.example/tmp_avatar",
            connectionState = uiState.connectionState,
            onlineCount = uiState.onlineUsers.size,
            onDisconnect = { viewModel.disconnect() }
        )

        // 聊天消息列表
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(8.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {

            // Keying on id keeps each row's identity stable as new lines are appended. LazyColumn
            // throws if two messages share an id.
            items(
                messages,
                key = { it.id }
            ) { message ->
                ChatMessageItem(
                    message = message,
                    currentUserService = userService
                )
            }
        }

        // 错误消息
        AnimatedVisibility(
            visible = uiState.error != null,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut()
        ) {
            // AnimatedVisibility keeps the content composed while it animates out, after error has
            // turned null, so the empty fallback keeps the card drawable during the exit.
            ErrorCard(
                message = uiState.error ?: "",
                onDismiss = { viewModel.clearError() }
            )
        }

        // 输入区域
        ChatInputBar(
            textFieldValue = inputText,
            onTextFieldValueChange = { inputText = it },
            onSendMessage = {
                if (inputText.text.isNotBlank() &&
                    !isSending &&
                    uiState.connectionState == ConnectionState.CONNECTED
                ) {
                    // A tap is silently ignored unless the text is non-blank, nothing is in flight
                    // and the connection is CONNECTED. The timestamp is sent in Unix seconds.
                    val sendType = if (isCharacterMode) "CHARACTER" else "SELF"
                    viewModel.sendTextMessage(inputText.text, getUnixTimestampSeconds(), conversationId)
                    println("发送消息: ${inputText.text} (类型: $sendType)")
                    // The field is cleared right after handing the text to sendTextMessage,
                    // without waiting for any reply.
                    inputText = TextFieldValue("")
                }
            },
            modifier = Modifier,
            isLoading = isSending,
            isCharacterSpeak = isCharacterMode,
            onCharacterSpeakChange = { isCharacter ->
                isCharacterMode = isCharacter
                println("切换到${if (isCharacter) "角色说" else "本人说"}模式")
            },
            onAddPlot = {
                if (!aiService.isAvailable()) {
                    // With no AI configured, a system line is posted instead, and
                    // return@ChatInputBar leaves only this callback.
                    viewModel.sendSystemMessage("【剧情】暂未配置AI，手动添加剧情", getUnixTimestampSeconds(), conversationId)
                    return@ChatInputBar
                }
                isSending = true
                showAiHint = true
                generatedCount = 0
                isStreaming = false
                streamStartTime = getTimeMillis()
                println("加剧情生成开始")
                coroutineScope.launch {
                    // The lambda captures the filtered messages as they were at the time of the
                    // tap, so lines arriving during generation are not included.
                    try {
                        generateDramaSuggestions(aiService, messages, viewModel, conversationId)
                    } finally {
                        // Being in finally, this clears the flags even if generation throws or the
                        // coroutine is cancelled, for example because the screen left composition
                        // and cancelled rememberCoroutineScope.
                        isSending = false
                        showAiHint = false
                    }
                }
            },
            onAiFunction = {
                if (!aiService.isAvailable()) {
                    // The sheet opens with the error text, so the user sees why nothing is
                    // generated.
                    suggestionError = "请在设置中配置 AI 服务"
                    showSuggestionSheet = true
                    return@ChatInputBar
                }
                suggestionError = null
                suggestionInput = ""
                suggestions = emptyList()
                showSuggestionSheet = true
                isSuggestionLoading = true
                isSending = true
                suggestionCount = 0
                isAiOutputShown = false
                suggestionTimestamp = getTimeMillis()

                coroutineScope.launch {
                    try {
                        // The whole list is replaced only after generateSuggestions returns. Until
                        // then, isSending keeps the sheet's send actions and the text send
                        // disabled.
                        suggestions = generateSuggestions(aiService, messages)
                    } finally {
                        isSuggestionLoading = false
                        isSending = false
                    }
                }
            }
        )

        // 剧情生成提示
        AnimatedVisibility(
            visible = showAiHint,
            enter = slideInVertically() + fadeIn(),
            exit = slideOutVertically() + fadeOut()
        ) {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }

        // Dismissing the sheet resets the flags but does not cancel the launched job, so a late
        // result still lands in suggestions and its finally block clears the flags again.
        AISuggestionSheet(
            isVisible = showSuggestionSheet,
            isLoading = isSuggestionLoading,
            highlightedSuggestions = suggestionInput,
            suggestions = suggestions,
            error = suggestionError,
            onDismiss = {
                showSuggestionSheet = false
                isSuggestionLoading = false
                isSending = false
                suggestionError = null
            },
            onEditSuggestion = { suggestion ->
                inputText = TextFieldValue(suggestion)
                showSuggestionSheet = false
            },
            onSendSuggestion = { suggestion ->
                if (!isSending && uiState.connectionState == ConnectionState.CONNECTED) {
                    // Unlike onEditSuggestion, which only copies the text into the input field,
                    // this sends the suggestion immediately and closes the sheet; it does nothing
                    // while not connected.
                    viewModel.sendTextMessage(suggestion, getUnixTimestampSeconds(), conversationId)
                    showSuggestionSheet = false
                }
            },
            onSendSystemMessage = { message ->
                if (!isSending && uiState.connectionState == ConnectionState.CONNECTED) {
                    // System messages follow the same guard as text sends: not sending and
                    // CONNECTED, otherwise the sheet stays open.
                    viewModel.sendSystemMessage(message, getUnixTimestampSeconds(), conversationId)
                    showSuggestionSheet = false
                }
            },
            mode = "AI灵感",
            streamingCount = suggestionCount,
            streamingDuration = lastGenerateTime,
            elapsedSeconds = isAiOutputShown
        )
    }
}
