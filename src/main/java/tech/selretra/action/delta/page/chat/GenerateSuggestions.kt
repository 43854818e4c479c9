/*
 * Runs AI plot generation from the chat history without any screen state. Both functions collect
 * the flow from AIService.generatePlotSuggestions into the collectors used on the chat screen.
 * Every field a collector writes is given a fresh MutableState that lives only for this call. Only
 * the suggestions list is read back; the plot variant returns nothing.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.mutableStateOf
import io.ktor.util.date.getTimeMillis
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.model.ChatMessageRecord

/**
 * Asks the AI for three inspiration lines from the chat history and returns them (the reply split
 * on blank lines). On an AI error the list is empty.
 */
suspend fun generateSuggestions(
    aiService: AIService,
    messages: List<ChatMessageRecord>
): List<String> {
    // The collector writes its result into this state. It is read after collect returns, once the
    // flow has completed, so the returned list is whatever was written last, or empty if nothing
    // was.
    val suggestions = mutableStateOf<List<String>>(emptyList())
    aiService.generatePlotSuggestions(messages, 3)
        .collect(
            SuggestionCollector(
                isGenerating = mutableStateOf(false),
                aiBuffer = mutableStateOf(""),
                aiChunkCount = mutableStateOf(0),
                aiStartMillis = mutableStateOf(getTimeMillis()),
                aiElapsedSeconds = mutableStateOf(0L),
                isAIResponding = mutableStateOf(true),
                aiSuggestions = suggestions,
                aiFallbackUsed = mutableStateOf(false),
                aiError = mutableStateOf(""),
            )
        )
    return suggestions.value
}

/**
 * Asks the AI for one plot line and posts it into the conversation as a system message.
 */
suspend fun generateDramaSuggestions(
    aiService: AIService,
    messages: List<ChatMessageRecord>,
    chatService: ChatService,
    conversationId: String
) {
    // Requests a single line. Posting into the conversation is left to PlotSuggestionCollector,
    // which gets the given chat service and conversation id; the other state it receives is
    // discarded afterwards.
    aiService.generatePlotSuggestions(messages, 1)
        .collect(
            PlotSuggestionCollector(
                chatService = chatService,
                conversationId = conversationId,
                isAddingPlot = mutableStateOf(false),
                addPlotChunkCount = mutableStateOf(0),
                addPlotStartMillis = mutableStateOf(getTimeMillis()),
                addPlotElapsedSeconds = mutableStateOf(0L),
                isAIResponding = mutableStateOf(true),
                addPlotFallbackUsed = mutableStateOf(false),
            )
        )
}
