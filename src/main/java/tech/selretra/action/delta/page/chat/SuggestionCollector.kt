/*
 * Handles AI responses for the suggestion list. Chunks are appended to aiBuffer as they stream in.
 * Completed replaces the buffer with the full text and splits it into separate suggestions. Both
 * Completed and Error clear isGenerating and isAIResponding, and Error also stores its message in
 * aiError.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.MutableState
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.flow.FlowCollector
import tech.selretra.action.delta.ai.AIService

internal class SuggestionCollector(
    private val isGenerating: MutableState<Boolean>,
    private val aiBuffer: MutableState<String>,
    private val aiChunkCount: MutableState<Int>,
    private val aiStartMillis: MutableState<Long>,
    private val aiElapsedSeconds: MutableState<Long>,
    private val isAIResponding: MutableState<Boolean>,
    private val aiSuggestions: MutableState<List<String>>,
    private val aiFallbackUsed: MutableState<Boolean>,
    private val aiError: MutableState<String>,
) : FlowCollector<AIService.AIResponse> {

    override suspend fun emit(value: AIService.AIResponse) {
        when (value) {
            is AIService.AIResponse.Loading -> isGenerating.value = true
            is AIService.AIResponse.Chunk -> {
                // Appends without resetting, so aiBuffer must be cleared before a new request or
                // the earlier text stays in front.
                aiBuffer.value += value.content
                aiChunkCount.value += 1
                aiElapsedSeconds.value = (getTimeMillis() - aiStartMillis.value) / 1000
            }
            is AIService.AIResponse.Completed -> {
                isGenerating.value = false
                isAIResponding.value = false
                // The streamed text is replaced by fullContent. Splitting "A\n\nB\n\n\n" gives
                // "A", "B" and a trailing "\n", which trimming and the blank filter remove,
                // leaving two suggestions.
                aiBuffer.value = value.fullContent
                // Suggestions are separated by blank lines
                aiSuggestions.value = value.fullContent
                    .split("\n\n")
                    .map { it.trim() }
                    .filter { it.isNotBlank() }
                aiElapsedSeconds.value = (getTimeMillis() - aiStartMillis.value) / 1000
                // True when Completed arrived with no Chunk since aiChunkCount was last reset.
                aiFallbackUsed.value = aiChunkCount.value == 0
            }
            is AIService.AIResponse.Error -> {
                isGenerating.value = false
                isAIResponding.value = false
                // aiBuffer and aiSuggestions are left untouched, so any partial streamed text
                // remains after an error.
                aiError.value = value.message
            }
        }
    }
}
