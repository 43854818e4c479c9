package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * platform is optional and sent as null when not given.
 */
@Serializable
data class OneClickLoginRequest(
    val phone: String,
    val deviceId: String,
    val platform: String? = null,
)
