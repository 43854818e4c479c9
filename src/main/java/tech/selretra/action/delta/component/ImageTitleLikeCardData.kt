/*
 * Holds a card's image URL, title, like count and state, and click callbacks that default to
 * no-ops.
 */
package tech.selretra.action.delta.component

data class ImageTitleLikeCardData(
    val imageUrl: String,
    val title: String,
    val likeCount: Int = 0,
    val isLiked: Boolean = false,
    val onLikeClick: () -> Unit = {},
    val onCardClick: () -> Unit = {}
)
