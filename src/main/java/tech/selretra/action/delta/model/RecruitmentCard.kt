/*
 * Holds one recruitment card as an immutable, kotlinx-serializable record that pairs a lorebook
 * reference and creator with AI toggles, a cast list, cover images and member counts.
 */
package tech.selretra.action.delta.model

import kotlinx.serialization.Serializable
import tech.selretra.action.delta.network.dto.CastMember

/**
 * No property has a default, so decoding fails when any field is missing from the input.
 */
@Serializable
data class RecruitmentCard(
    val id: String,
    val lorebookId: String,        // 引用的世界书
    val title: String,             // 戏剧的核心情景（Plot）
    val description: String,       // 规划/描述
    val creatorId: String,         // 创建者ID
    val enableAIInspiration: Boolean, // 是否开启AI灵感
    val enableAIPlot: Boolean,       // 是否开启AI剧情
    val cast: List<CastMember>,      // 演职员表
    val coverImageUrl: String,       // 封面展示
    val squareImageUrl: String,       // 广场封面展示
    val recruitStatus: Int,        // 招募状态
    val maxMemberCount: Int,       // 最大招募人数上限
    val currentMemberCount: Int,   // 当前已加入人数
)
