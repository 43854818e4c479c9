/*
 * Serializable pairing of one moment with optional zansList and replysList, which decode as null
 * when absent.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

@Serializable
data class MomentListDto(
    val momentModel: MomentDto,
    val zansList: List<ZansModelDto>? = null,
    val replysList: List<ReplyDto>? = null
)
