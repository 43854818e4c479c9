/*
 * Runs one suggestion request against the AI service and streams every response into caller-owned
 * Compose state through a SuggestionCollector. Nothing here resets that state. The collector
 * appends to aiBuffer, increments aiChunkCount and measures time from aiStartMillis, so the caller
 * must reset and set those before calling. The call suspends until the flow finishes.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.MutableState
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.model.ChatMessageRecord

private suspend fun collectAiSuggestions(
    aiService: AIService,
    history: List<ChatMessageRecord>,
    isGenerating: MutableState<Boolean>,
    aiBuffer: MutableState<String>,
    aiChunkCount: MutableState<Int>,
    aiStartMillis: MutableState<Long>,
    aiElapsedSeconds: MutableState<Long>,
    isAIResponding: MutableState<Boolean>,
    aiSuggestions: MutableState<List<String>>,
    aiFallbackUsed: MutableState<Boolean>,
    aiError: MutableState<String>
) {
    // Asks for 3 suggestions. The collector splits the completed text on blank lines, so the
    // number of entries in aiSuggestions comes from the text, not from this argument.
    aiService.generatePlotSuggestions(history, 3)
        .collect(
            SuggestionCollector(
                isGenerating = isGenerating,
                aiBuffer = aiBuffer,
                aiChunkCount = aiChunkCount,
                aiStartMillis = aiStartMillis,
                aiElapsedSeconds = aiElapsedSeconds,
                isAIResponding = isAIResponding,
                aiSuggestions = aiSuggestions,
                aiFallbackUsed = aiFallbackUsed,
                aiError = aiError,
            )
        )
}
