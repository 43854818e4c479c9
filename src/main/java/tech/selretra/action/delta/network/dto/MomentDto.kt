/*
 * Holds one moment decoded with kotlinx.serialization: the poster's profile, text, photos,
 * optional audio, channel, and zan and comment counts.
 */
package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * Properties with defaults may be absent from the input; properties without one, such as momentId
 * or time, must be present or decoding fails.
 */
@Serializable
data class MomentDto(
    val momentId     : Int,
    val userId       : Int,
    val senderUserId : Int?             = null,
    val nickname     : String,
    val avatar       : String,
    val gender       : Int,
    val age          : String,
    val content      : String,
    val photos       : List<GalleryItemDto> = emptyList(),
    val audioUrl     : String?          = null,
    val audioSec     : Int              = 0,
    val momentType   : Int,
    val channelId    : Int,
    val channelName  : String,
    val zanNum       : Int,
    val commentNum   : Int,
    val isZan        : Boolean          = false,
    val isUserVip    : Boolean          = false,
    val time         : Long,
    val createAt     : String?          = null
)
