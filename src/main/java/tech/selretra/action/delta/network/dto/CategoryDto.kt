/*
 * Serializable category where only id and name are required; categoryId maps to the serialized key
 * catagoryid.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CategoryDto(
    val id: Int,
    val name: String,
    val icon: String? = null,
    val index: Int? = null,
    @SerialName("catagoryid") val categoryId: Int? = null
)
