/*
 * Serializable request payload where userId is required and serialized under the key user_id,
 * pindex defaults to 1 and pcount to 20.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetUserLorebooksRequest(
    @SerialName("user_id") val userId: Int,
    val pindex: Int = 1,
    val pcount: Int = 20,
)
