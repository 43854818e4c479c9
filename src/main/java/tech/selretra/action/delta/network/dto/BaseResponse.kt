/*
 * Generic serializable response envelope with a code and message; the payload in data may be null.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BaseResponse<T>(
    val code: Int,
    val message: String,
    val data: T?
)
