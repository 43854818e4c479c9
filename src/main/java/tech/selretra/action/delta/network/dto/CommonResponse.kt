/*
 * Generic serializable envelope pairing a code and a message with an optional payload that
 * defaults to null.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class CommonResponse<T>(
    val code: Int,
    val message: String,
    val data: T? = null
)
