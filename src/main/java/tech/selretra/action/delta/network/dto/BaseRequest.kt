/*
 * Generic serializable envelope that places a list of RequestBase items under the key "request".
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class BaseRequest<T>(
    val request: List<RequestBase<T>>
)
