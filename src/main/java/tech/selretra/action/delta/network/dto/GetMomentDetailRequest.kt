/*
 * Serializable request with one required momentId, serialized under its property name since no
 * SerialName is given.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class GetMomentDetailRequest(
    val momentId: Int
)
