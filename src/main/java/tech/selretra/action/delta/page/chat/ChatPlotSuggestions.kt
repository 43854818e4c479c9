/*
 * Requests a single plot suggestion and collects it with a PlotSuggestionCollector, which posts
 * the finished text as a system message in the given conversation. The collector only increments
 * addPlotChunkCount and measures time from addPlotStartMillis. The caller must therefore reset the
 * count and set the start time beforehand, or progress and the fallback flag will be off.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.MutableState
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.model.ChatMessageRecord

private suspend fun collectPlotSuggestions(
    aiService: AIService,
    history: List<ChatMessageRecord>,
    chatService: ChatService,
    conversationId: String,
    isAddingPlot: MutableState<Boolean>,
    addPlotChunkCount: MutableState<Int>,
    addPlotStartMillis: MutableState<Long>,
    addPlotElapsedSeconds: MutableState<Long>,
    isAIResponding: MutableState<Boolean>,
    addPlotFallbackUsed: MutableState<Boolean>,
) {
    // Asks for one suggestion, because the whole completed text is sent as a single message.
    aiService.generatePlotSuggestions(history, 1)
        .collect(
            PlotSuggestionCollector(
                chatService = chatService,
                conversationId = conversationId,
                isAddingPlot = isAddingPlot,
                addPlotChunkCount = addPlotChunkCount,
                addPlotStartMillis = addPlotStartMillis,
                addPlotElapsedSeconds = addPlotElapsedSeconds,
                isAIResponding = isAIResponding,
                addPlotFallbackUsed = addPlotFallbackUsed,
            )
        )
}
