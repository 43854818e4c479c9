/*
 * Writes OpenAI connection settings (the key, base URL and model) into the shared AppConfig and
 * reports whether the service can be used. initializeAIService and quickSetup both set the key
 * first and then the URL and model. checkAIServiceStatus reads AppConfig back, and reset hands off
 * to AppConfig.reset.
 */
package tech.selretra.action.delta.utils

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import tech.selretra.action.delta.ai.AIService
import tech.selretra.action.delta.config.AppConfig

object AIInitializer {

    /**
     * 初始化 AI 服务
     */
    fun initializeAIService() {
        val apiKey = getDemoApiKey()

        // A null key skips all configuration and only prints a message.
        if (apiKey != null) {
            // Because the key is set first, a throw from setOpenAIApiKey leaves the URL and model
            // untouched. The exception is printed, not rethrown.
            try {
                AppConfig.setOpenAIApiKey(apiKey)
                AppConfig.openAIBaseUrl = serverUrl("https://api.openai.com/v1")
                AppConfig.openAIModel = "gpt-4o"

                println("AI service initialized successfully")
            } catch (e: Exception) {
                println("Failed to initialize AI service: ${e.message}")
            }
        } else {
            println("No API key found, AI service not initialized")
        }
    }

    /**
     * 获取自定义 Base URL
     */
    private fun getCustomBaseUrl(): String? {
        return null
    }

    /**
     * 获取首选模型
     */
    private fun getPreferredModel(): String {
        return "gpt-3.5-turbo"
    }

    /**
     * 获取安全的 API Key
     */
    private fun getSecureApiKey(): String? {
        return null
    }

    /**
     * 获取演示用的 API Key
     */
    private fun getDemoApiKey(): String? {
        return null
    }

    /**
     * 检查 AI 服务状态
     */
    fun checkAIServiceStatus(): AIServiceStatus {
        // The key check runs first, so no AIService is built without a key. With a key, a new
        // AIService's isAvailable picks READY or ERROR.
        return when {
            !AppConfig.hasOpenAIApiKey() -> AIServiceStatus.NOT_CONFIGURED
            AIService().isAvailable() -> AIServiceStatus.READY
            else -> AIServiceStatus.ERROR
        }
    }

    /**
     * 一键配置 OpenAI
     */
    fun quickSetup(
        apiKey: String,
        baseUrl: String = serverUrl("https://api.openai.com/v1"),
        model: String = "gpt-3.5-turbo"
    ) {
        AppConfig.setOpenAIApiKey(apiKey)
        AppConfig.openAIBaseUrl = baseUrl
        AppConfig.openAIModel = model
    }

    /**
     * 重置配置
     */
    fun reset() {
        AppConfig.reset()
    }
}
