package tech.selretra.action.delta.page

/**
 * Card header data for header card items
 */
data class CardHeaderData(
    val title: String,
    val description: String,
    val imageUrl: String = "",
    val avatars: List<AvatarData> = emptyList(),
    val onMoreClick: () -> Unit = {},
    val onCardClick: () -> Unit = {}
)
