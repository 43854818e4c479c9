/*
 * Serializable tag record whose category id is read from the key catagory_id and is null when that
 * key is absent.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ActionTagDto(
    val id: Int,
    val tag: String,
    @SerialName("catagory_id")
    val categoryId: Int? = null
)
