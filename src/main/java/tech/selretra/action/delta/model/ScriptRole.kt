package tech.selretra.action.delta.model

/**
 * 剧本角色模型
 */
data class ScriptRole(
    val id: String,
    val name: String,
    val description: String,
    val imageUrl: String = "" // 头像地址
)
