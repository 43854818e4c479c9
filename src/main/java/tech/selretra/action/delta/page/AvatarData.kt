package tech.selretra.action.delta.page

/**
 * Avatar data for card headers
 */
data class AvatarData(
    val name: String,
    val imageUrl: String = "",
    val onClick: () -> Unit = {}
)
