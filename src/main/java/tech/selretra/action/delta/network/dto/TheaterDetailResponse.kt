package tech.selretra.action.delta.network.dto

import kotlinx.serialization.Serializable

/**
 * 剧场详情响应
 */
@Serializable
data class TheaterDetailResponse(
    val id: String,
    val lorebookId: String,
    val name: String,
    val description: String,
    val creatorId: String,
    val enableAIInspiration: Boolean,
    val enableAIPlot: Boolean,
    val cast: List<CastMember>,
    val coverImageUrl: String,
    val squareImageUrl: String,
    val recruitStatus: Int,
    val maxMemberCount: Int,
    val currentMemberCount: Int
)
