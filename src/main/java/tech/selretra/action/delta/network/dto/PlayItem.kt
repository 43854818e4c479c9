/*
 * Holds one play item record decoded by kotlinx.serialization, where every field defaults to zero
 * or an empty string when absent from the input.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Serialized keys match the property names exactly, such as bg_icon and catagory_name, because
 * nothing renames them.
 */
@Serializable
data class PlayItem(
    val id: Int = 0,
    val name: String = "",
    val bg_icon: String = "",
    val desc: String = "",
    val status: Int = 0,
    val fan_count: Int = 0,
    val catagory_name: String = "",
    val actionid: Int = 0,
    val actionname: String = "",
    val picUrl: String = "",
    val shortDescription: String = "",
    val longDescription: String = "",
    val reviewStatus: Int = 0,
    val deletedAt: String = "",
    val createNickname: String = "",
    val createId: Int = 0,
    val playerCount: Int = 0
)
