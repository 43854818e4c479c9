package tech.selretra.action.delta.page

/**
 * Card data for tourist card items
 */
data class CardData(
    val imageUrl: String,
    val title: String,
    val subtitle: String
)
