package tech.selretra.action.delta.model

/**
 * 动态卡片数据类
 */
data class MomentCard(
    val id: Int,
    val avatarUrl: String,
    val title: String,
    val description: String,
    val timestamp: String,
    val content: String,
    val commentCount: Int,
    val likeCount: Int
)
