/*
 * Handles AI responses while a plot beat is being added. Loading raises isAddingPlot. Each Chunk
 * only advances the counter and the elapsed time, and its content is not kept. Completed posts the
 * trimmed fullContent as a system message, then clears both busy flags and records timing and the
 * fallback flag. Error clears the busy flags and leaves timing and the fallback flag as they were.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.runtime.MutableState
import io.ktor.util.date.getTimeMillis
import kotlinx.coroutines.flow.FlowCollector
import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.im.ChatService
import tech.selretra.action.delta.utils.getUnixTimestampSeconds

internal class PlotSuggestionCollector(
    private val chatService: ChatService,
    private val conversationId: String,
    private val isAddingPlot: MutableState<Boolean>,
    private val addPlotChunkCount: MutableState<Int>,
    private val addPlotStartMillis: MutableState<Long>,
    private val addPlotElapsedSeconds: MutableState<Long>,
    private val isAIResponding: MutableState<Boolean>,
    private val addPlotFallbackUsed: MutableState<Boolean>,
) : FlowCollector<AIService.AIResponse> {

    override suspend fun emit(value: AIService.AIResponse) {
        when (value) {
            is AIService.AIResponse.Loading -> isAddingPlot.value = true
            is AIService.AIResponse.Chunk -> {
                addPlotChunkCount.value += 1
                // Integer division truncates to whole seconds: 2500 ms after the start gives 2.
                addPlotElapsedSeconds.value = (getTimeMillis() - addPlotStartMillis.value) / 1000
                println("加剧情生成进度: 段=${addPlotChunkCount.value}, 用时=${addPlotElapsedSeconds.value}s")
            }
            is AIService.AIResponse.Completed -> {
                // The message is sent before the flags are cleared. If sending throws, the lines
                // below never run and isAIResponding and isAddingPlot stay true.
                chatService.sendSystemMessage(
                    value.fullContent.trim(),
                    getUnixTimestampSeconds(),
                    conversationId
                )
                isAIResponding.value = false
                isAddingPlot.value = false
                addPlotElapsedSeconds.value = (getTimeMillis() - addPlotStartMillis.value) / 1000
                // Flagged when the result arrived without any streamed chunk
                addPlotFallbackUsed.value = addPlotChunkCount.value == 0
                println(
                    "加剧情生成完成: 段=${addPlotChunkCount.value}, 用时=${addPlotElapsedSeconds.value}s, 回退=${addPlotFallbackUsed.value}"
                )
            }
            is AIService.AIResponse.Error -> {
                // Error leaves addPlotElapsedSeconds and addPlotFallbackUsed as they were, and no
                // message is sent.
                isAIResponding.value = false
                isAddingPlot.value = false
                println("加剧情生成失败: ${value.message}")
            }
        }
    }
}
