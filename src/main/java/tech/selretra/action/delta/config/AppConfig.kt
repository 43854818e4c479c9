package tech.selretra.action.delta.config

import tech.selretra.action.delta.config.ActionConstants.serverUrl

/**
 * Application configuration for sensitive data like API keys
 */
object AppConfig {
    private var apiKey: String? = "YOUR_API_KEY"

    /**
     * Get OpenAI API key
     * @throws IllegalStateException if API key is not set
     */
    fun getOpenAIApiKey(): String {
        // Only null throws; an empty string set through setOpenAIApiKey is returned as is, even
        // though hasOpenAIApiKey reports false for it.
        return apiKey ?: throw IllegalStateException(
            "OpenAI API key not set. Please call setOpenAIApiKey() first."
        )
    }

    /**
     * Set OpenAI API key
     * @param apiKey The API key to set
     */
    fun setOpenAIApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    /**
     * Check if API key is set
     */
    fun hasOpenAIApiKey(): Boolean {
        // Treats both null and "" as unset, which is stricter than the getter.
        return !apiKey.isNullOrEmpty()
    }

    // OpenAI Base URL - 火山引擎官方API地址
    var openAIBaseUrl: String = serverUrl("https://ark.cn-beijing.volces.com/api/v3")

    // OpenAI Model - 火山引擎端点ID
    var openAIModel: String = "doubao-seed-1-6-250615"

    /**
     * Reset configuration
     */
    fun reset() {
        // After reset the getter throws until a key is set again, and the URL and model fall back
        // to values that differ from the initial defaults.
        apiKey = null
        openAIBaseUrl = serverUrl("https://api.openai.com/v1")
        openAIModel = "gpt-3.5-turbo"
    }
}
