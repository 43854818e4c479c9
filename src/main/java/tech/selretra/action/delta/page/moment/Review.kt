package tech.selretra.action.delta.page.moment

/**
 * One review of a script as the review page lists it; rating is 0–5 stars, halves allowed.
 */
data class Review(
    val id: Int,
    val scriptTitle: String,
    val author: String,
    val authorAvatar: String,
    val rating: Float,
    val content: String,
    val time: String,
    val likeCount: Int,
    val isLiked: Boolean,
    val coverImage: String,
    val category: String
)
