package tech.selretra.action.delta.component

/**
 * id and avatarUrl default to empty strings, and onClick to a no-op.
 */
data class CircleAvatarData(
    val id: String = "",
    val name: String,
    val avatarUrl: String = "",
    val onClick: () -> Unit = {}
)
