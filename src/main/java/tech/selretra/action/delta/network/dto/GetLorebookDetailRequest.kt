/*
 * Serializable request with one required lorebookId, serialized under its property name since no
 * SerialName is given.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetLorebookDetailRequest(
    val lorebookId: Int
)
