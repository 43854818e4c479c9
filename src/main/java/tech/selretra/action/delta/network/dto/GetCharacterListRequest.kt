/*
 * Serializable request whose pindex defaults to 1 and pcount to 20.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userId is nullable, defaults to null and is serialized under the name user_id.
 */
@Serializable
data class GetCharacterListRequest(
    val pindex: Int = 1,
    val pcount: Int = 20,
    @SerialName("user_id")
    val userId: Int? = null
)
