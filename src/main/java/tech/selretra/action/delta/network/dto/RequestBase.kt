/*
 * Wraps a serializable payload as params beside an if_ver number that defaults to 1.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RequestBase<T>(
    val params: T,
    @SerialName("if_ver") val ifVer: Int = 1
)
