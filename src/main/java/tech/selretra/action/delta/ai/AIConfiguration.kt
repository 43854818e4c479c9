/*
 * Holds an AI endpoint setup; the key appears only as a presence flag, never as its value.
 */
package tech.selretra.action.delta.ai

data class AIConfiguration(
    val isConfigured: Boolean,
    val baseUrl: String,
    val model: String,
    val hasApiKey: Boolean
)
