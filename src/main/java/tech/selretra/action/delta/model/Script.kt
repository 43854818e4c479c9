package tech.selretra.action.delta.model

import tech.selretra.action.delta.network.dto.CastMember

/**
 * 剧本实体
 */
data class Script(
    val id: String,           // 剧本ID
    val lorebookId: String,   // 剧本Lorebook ID
    val name: String,         // 名称
    val description: String,  // 描述
    val creatorId: String,    // 创建者ID
    val enableAIInspiration: Boolean, // 是否启用AI灵感
    val enableAIPlot: Boolean,        // 是否启用AI推进剧情
    val cast: List<CastMember>,       // 演员表
    val coverImageUrl: String,        // 封面图
    val squareImageUrl: String,       // 方形图片
    val recruitStatus: Int,           // 招募状态
    val maxMemberCount: Int,          // 最大成员数
    val currentMemberCount: Int       // 当前成员数
)
