/*
 * Serializable request holding one category id, written and read under the serial name catagoryid.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class GetActionRequest(
    @SerialName("catagoryid") val categoryId: Int,
)
