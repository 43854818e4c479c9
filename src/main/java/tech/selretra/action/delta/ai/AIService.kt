/*
 * Turns chat history into OpenAI-style chat requests for role-play replies and plot suggestions,
 * and returns the results as flows of AIResponse states or, for the sync variant, a plain string.
 * Each request carries exactly one system message and one user message. The two flow methods
 * choose between streaming and a single completion using the streamSupported field and a global
 * feature switch. A stream failure turns both off, so later calls go straight to non-stream mode.
 * The client is built in init and rebuilt by configure, and every generation method throws
 * IllegalStateException while no client exists.
 */
package tech.selretra.action.delta.ai

import co.touchlab.kermit.Logger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import tech.selretra.action.delta.config.AppConfig
import tech.selretra.action.delta.config.FeatureSwitch
import tech.selretra.action.delta.im.IChatService
import tech.selretra.action.delta.model.ChatMessageRecord

/**
 * AI service implementation for role-play functionality
 */
class AIService : IChatService {
    
    private val logger = Logger.withTag("AIService")
    /**
     * Set only when AppConfig reports a key; initializeClient does not reset it to null when the
     * key is missing, so an earlier client survives until clearConfiguration.
     */
    private var openAIClient: OpenAIClient? = null
    /**
     * Null means untested and false means a stream has failed; nothing in this class sets it to
     * true, and canStream treats null the same as true.
     */
    private var streamSupported: Boolean? = null
    
    /**
     * AI response states
     */
    sealed class AIResponse {
        /**
         * Emitted first, before any request is sent; successful flows then emit zero or more Chunk
         * values and end with one Completed. The methods shown never emit Error.
         */
        object Loading : AIResponse()
        data class Chunk(val content: String) : AIResponse()
        data class Completed(val fullContent: String) : AIResponse()
        data class Error(val message: String) : AIResponse()
    }
    
    init {
        initializeClient()
    }
    
    private fun initializeClient() {
        if (AppConfig.hasOpenAIApiKey()) {
            openAIClient = OpenAIClient(
                client = OpenAIClient.createConfiguredClient(),
                apiKey = AppConfig.getOpenAIApiKey(),
                baseUrl = AppConfig.openAIBaseUrl
            )
            logger.d { "OpenAI client initialized" }
        } else {
            logger.w { "OpenAI API key not configured" }
        }
    }
    
    /**
     * Generate a role-play response based on chat history and character
     */
    fun generateRolePlayResponse(
        chatHistory: List<ChatMessageRecord>,
        currentCharacter: String,
        characterDescription: String? = null,
        temperature: Double = 0.8,
        maxTokens: Int = 800
    ): Flow<AIResponse> = flow {
        // Because this runs inside the cold flow builder, a missing client surfaces as an
        // exception when the flow is collected, not when the method is called.
        val client = openAIClient ?: throw IllegalStateException("AI service not configured")
        
        emit(AIResponse.Loading)
        
        // Build messages
        val messages = buildMessages(chatHistory, currentCharacter, characterDescription)
        
        // Kept with stream = false so the fallback path below can resend it unchanged after a
        // stream error.
        val baseRequest = ChatCompletionRequest(
            model = AppConfig.openAIModel,
            messages = messages,
            temperature = temperature,
            maxTokens = maxTokens,
            frequencyPenalty = 0.3,
            presencePenalty = 0.6,
            stream = false
        )
        
        // Example: with streamSupported null and the switch on, it streams. After one failure
        // streamSupported is false, so re-enabling the switch alone does not bring streaming back
        // for this instance.
        val canStream = (streamSupported != false) && FeatureSwitch.isAIStreamEnabled
        if (!canStream) {
            logger.i { "Using non-stream mode for role play generation" }
            val response = client.chatCompletion(baseRequest)
            // An absent choice or null content yields an empty Completed here, whereas
            // generateRolePlayResponseSync throws in the same case.
            val full = response.choices.firstOrNull()?.message?.content ?: ""
            emit(AIResponse.Completed(full))
            return@flow
        }
        val request = baseRequest.copy(stream = true)
        // Stream response
        val fullContent = StringBuilder()
        var chunkCount = 0
        try {
            // Chunks whose first choice has no delta content are skipped entirely, so they neither
            // add text nor raise chunkCount.
            client.streamChatCompletion(request).collect { chunk ->
                chunk.choices.firstOrNull()?.delta?.content?.let { content ->
                    fullContent.append(content)
                    emit(AIResponse.Chunk(content))
                    chunkCount++
                    logger.d { "AI stream chunk received: len=${content.length}, totalLen=${fullContent.length}, count=$chunkCount" }
                }
            }
            logger.i { "AI stream completed: totalLen=${fullContent.length}, chunks=$chunkCount" }
            emit(AIResponse.Completed(fullContent.toString()))
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the collector ends the flow instead of triggering the
            // non-stream fallback request.
            throw e
        } catch (e: Exception) {
            // Chunks may already have been emitted before the failure; the Completed that follows
            // carries the fresh non-stream text, not the concatenated partial chunks. The fallback
            // call is outside any try, so its own exception propagates to the collector.
            logger.w(e) { "AI stream failed, disabling stream and falling back" }
            streamSupported = false
            FeatureSwitch.isAIStreamEnabled = false
            // Fallback once to non-stream
            val response = client.chatCompletion(baseRequest)
            val full = response.choices.firstOrNull()?.message?.content ?: ""
            emit(AIResponse.Completed(full))
        }
    }.onStart {
        logger.d { "Starting AI response generation for character: $currentCharacter" }
    }.onCompletion {
        logger.d { "AI response generation completed" }
    }
    
    /**
     * Generate plot suggestions based on current conversation
     */
    fun generatePlotSuggestions(
        chatHistory: List<ChatMessageRecord>,
        suggestionCount: Int = 3
    ): Flow<AIResponse> = flow {
        // Same Loading, stream-or-fallback sequence as generateRolePlayResponse, but with fixed
        // temperature and token limit and no penalty settings.
        val client = openAIClient ?: throw IllegalStateException("AI service not configured")
        
        emit(AIResponse.Loading)
        
        val messages = buildPlotSuggestionMessages(chatHistory, suggestionCount)
        
        val baseRequest = ChatCompletionRequest(
            model = AppConfig.openAIModel,
            messages = messages,
            temperature = 0.9,
            maxTokens = 500,
            stream = false
        )
        // Reads and writes the same streamSupported and switch as role-play generation, so a
        // failure in either method disables streaming for both.
        val canStream = (streamSupported != false) && FeatureSwitch.isAIStreamEnabled
        if (!canStream) {
            logger.i { "Using non-stream mode for plot suggestions" }
            val response = client.chatCompletion(baseRequest)
            val full = response.choices.firstOrNull()?.message?.content ?: ""
            emit(AIResponse.Completed(full))
            return@flow
        }
        val request = baseRequest.copy(stream = true)
        val fullContent = StringBuilder()
        var chunkCount = 0
        try {
            client.streamChatCompletion(request).collect { chunk ->
                chunk.choices.firstOrNull()?.delta?.content?.let { content ->
                    fullContent.append(content)
                    emit(AIResponse.Chunk(content))
                    chunkCount++
                    logger.d { "Plot stream chunk received: len=${content.length}, totalLen=${fullContent.length}, count=$chunkCount" }
                }
            }
            logger.i { "Plot stream completed: totalLen=${fullContent.length}, chunks=$chunkCount" }
            emit(AIResponse.Completed(fullContent.toString()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.w(e) { "Plot stream failed, disabling stream and falling back" }
            streamSupported = false
            FeatureSwitch.isAIStreamEnabled = false
            val response = client.chatCompletion(baseRequest)
            val full = response.choices.firstOrNull()?.message?.content ?: ""
            emit(AIResponse.Completed(full))
        }
    }
    
    /**
     * Simple non-streaming role-play request
     */
    suspend fun generateRolePlayResponseSync(
        chatHistory: List<ChatMessageRecord>,
        currentCharacter: String,
        characterDescription: String? = null,
        temperature: Double = 0.8,
        maxTokens: Int = 800
    ): String {
        // Always a single non-stream request, whatever the streaming flag or switch says.
        val client = openAIClient ?: throw IllegalStateException("AI service not configured")
        
        val messages = buildMessages(chatHistory, currentCharacter, characterDescription)
        
        val request = ChatCompletionRequest(
            model = AppConfig.openAIModel,
            messages = messages,
            temperature = temperature,
            maxTokens = maxTokens,
            frequencyPenalty = 0.3,
            presencePenalty = 0.6,
            stream = false
        )
        
        val response = client.chatCompletion(request)
        
        // Unlike the flow methods, a missing first choice or null content is an error here rather
        // than an empty string.
        return response.choices.firstOrNull()?.message?.content 
            ?: throw IllegalStateException("No response from AI")
    }
    
    /**
     * Build messages for role-play response
     */
    private fun buildMessages(
        chatHistory: List<ChatMessageRecord>,
        currentCharacter: String,
        characterDescription: String?
    ): List<OpenAIChatMessage> {
        // The result is always two messages: the system prompt, then the whole formatted history
        // as one user message rather than one message per record.
        val messages = mutableListOf<OpenAIChatMessage>()
        
        // System prompt with character information
        val systemPrompt = buildSystemPrompt(currentCharacter, characterDescription)
        messages.add(OpenAIChatMessage(
            role = "system",
            content = systemPrompt
        ))
        
        // Format chat history as a prompt
        val chatPrompt = chatHistory.formatAsPrompt(currentCharacter, recentMessageCount = 10)
        messages.add(OpenAIChatMessage(
            role = "user",
            content = chatPrompt
        ))
        
        return messages
    }
    
    /**
     * Build messages for plot suggestions
     */
    private fun buildPlotSuggestionMessages(
        chatHistory: List<ChatMessageRecord>,
        suggestionCount: Int
    ): List<OpenAIChatMessage> {
        val messages = mutableListOf<OpenAIChatMessage>()
        
        // suggestionCount appears only in the prompt text, so the model is asked for that many
        // suggestions but the reply is not checked or split. trimIndent removes the shared leading
        // indentation.
        val systemPrompt = """
            你是一个专业的剧情顾问，擅长分析角色扮演对话并提供创意剧情走向建议。
            
            请根据当前对话内容，提供 $suggestionCount 个可能的剧情走向建议。
            每个建议应该：
            1. 符合当前世界观设定
            2. 考虑角色性格和关系
            3. 富有戏剧性和吸引力
            4. 为对话提供新的发展方向
            
            以简洁、有趣的方式呈现建议，每个建议用一段话描述。
        """.trimIndent()
        
        messages.add(OpenAIChatMessage(
            role = "system",
            content = systemPrompt
        ))
        
        // No count is passed here, unlike formatAsPrompt in buildMessages.
        val scriptPrompt = chatHistory.formatAsScript()
        messages.add(OpenAIChatMessage(
            role = "user",
            content = scriptPrompt
        ))
        
        return messages
    }
    
    /**
     * Build system prompt for character role-play
     */
    private fun buildSystemPrompt(
        currentCharacter: String,
        characterDescription: String?
    ): String {
        return buildString {
            append("你是一个专业的角色扮演助手，现在需要扮演角色：$currentCharacter\n\n")
            
            // Only null skips the description section; an empty string still adds the heading
            // followed by blank lines.
            if (characterDescription != null) {
                append("【角色描述】\n")
                append("$characterDescription\n\n")
            }
            
            append("【角色扮演要求】\n")
            append("1. 严格按照角色的性格、背景和语言风格进行扮演\n")
            append("2. 保持角色的连贯性和一致性\n")
            append("3. 回复要自然流畅，符合对话场景\n")
            append("4. 使用角色可能使用的语气、词汇和表达方式\n")
            append("5. 可以包含动作描写，用【】或（）标注\n")
            append("6. 回复长度适中，通常100-300字\n")
            append("7. 避免重复之前说过的话\n\n")
            
            append("请基于以上要求和对话历史，生成角色的下一句回复。\n")
        }
    }
    
    /**
     * IChatService implementation; only logs a warning here
     */
    override fun sendMessage(message: ChatMessageRecord) {
        // Does nothing beyond logging, so messages routed here through IChatService are dropped.
        logger.w { "sendMessage called on AIService - not implemented" }
    }
    
    /**
     * Check if AI service is available
     */
    fun isAvailable(): Boolean {
        // Checks AppConfig as well, so a client that still exists after the stored key is gone
        // reports unavailable.
        return openAIClient != null && AppConfig.hasOpenAIApiKey()
    }
    
    /**
     * Configure AI service with custom settings
     */
    fun configure(
        apiKey: String,
        baseUrl: String? = null,
        model: String? = null
    ) {
        AppConfig.setOpenAIApiKey(apiKey)
        // Null arguments keep the current settings. The base URL takes effect through the client
        // rebuild below, while the model is read from AppConfig on every request.
        baseUrl?.let { AppConfig.openAIBaseUrl = it }
        model?.let { AppConfig.openAIModel = it }
        
        // Rebuilds the client only if AppConfig now reports a key; otherwise the previous client,
        // if any, stays in place.
        initializeClient()
        logger.i { "AI service configured with new settings" }
    }
    
    /**
     * Test AI connection
     */
    suspend fun testConnection(): Boolean {
        return try {
            // A null client gives false without any network call, and any exception from the test
            // is also turned into false.
            openAIClient?.testConnection() ?: false
        } catch (e: Exception) {
            logger.e(e) { "Connection test failed" }
            false
        }
    }
    
    /**
     * Get AI configuration
     */
    fun getConfiguration(): AIConfiguration {
        // isConfigured and hasApiKey can differ: after clearConfiguration the key remains, so
        // hasApiKey is true while isConfigured is false.
        return AIConfiguration(
            isConfigured = isAvailable(),
            baseUrl = AppConfig.openAIBaseUrl,
            model = AppConfig.openAIModel,
            hasApiKey = AppConfig.hasOpenAIApiKey()
        )
    }
    
    /**
     * Drop the current AI client
     */
    fun clearConfiguration() {
        // AppConfig keeps the key, base URL and model, so the generation methods throw until
        // configure rebuilds the client.
        openAIClient = null
        logger.i { "AI service configuration cleared" }
    }
}
