package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 图集中的单张图片
 */
@Serializable
data class GalleryItemDto(
    val url: String,
    val width: Int = 0,
    val height: Int = 0,
)
