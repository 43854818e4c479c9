package tech.selretra.action.delta.page

/**
 * Card item types for polymorphic list items
 */
sealed class CardItem {
    /**
     * Tourist card - simple card without avatar section
     */
    data class TouristCardItem(val data: CardData) : CardItem()

    /**
     * Header card - card with title, description and avatar group
     */
    data class HeaderCardItem(val data: CardHeaderData) : CardItem()
}
