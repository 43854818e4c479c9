package tech.selretra.action.delta.component

/**
 * id and imageUrl default to empty strings, and onClick to a no-op.
 */
data class CircleAvatarData(
    val id: String = "",
    val name: String,
    val imageUrl: String = "",
    val onClick: () -> Unit = {}
)
