/*
 * Bundles lorebook and creator ids, name, description, costume list and options into one
 * serializable payload; CostumeDto and TheaterOptionsDto must be serializable too.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class TheaterCreateRequest(
    val lorebookId: String,
    val name: String,
    val description: String,
    val costumeList: List<CostumeDto>,
    val creatorId: String,
    val options: TheaterOptionsDto,
)
