/*
 * Renders one Review as a rounded grey card in three bands: a header with a letter avatar, the
 * author's name, a five-star bar and the time; the review text; and a footer with the like toggle,
 * the like count and a reply button. The card keeps no state of its own. The liked look and the
 * count come from the Review passed in, so after onLikeClick the caller must recompose with an
 * updated Review for the change to show. Tapping the text and tapping reply both call
 * onContentClick.
 */
package tech.selretra.action.delta.page.moment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One review: author (initial avatar), star rating, time, the text (tap to open), like and reply.
 */
@Composable
fun ReviewCard(
    review: Review,
    onLikeClick: () -> Unit,
    onContentClick: () -> Unit
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFFF7F7F7))
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(
                    modifier = Modifier.size(36.dp).clip(CircleShape)
                        .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.2f)),
                    contentAlignment = Alignment.Center
                ) {
                    // take(1) gives the first character of the name, or an empty string when the
                    // author is empty, which leaves the circle blank.
                    Text(text = review.author.take(1), fontWeight = FontWeight.Bold)
                }
                Spacer(Modifier.width(8.dp))
                // The weight lets the name and stars take all the width left between the avatar
                // and the trailing menu button.
                Column(modifier = Modifier.weight(1f)) {
                    Text(text = review.author, fontSize = 14.sp, fontWeight = FontWeight.Medium)
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Whole stars are filled, the rest grey; a half counts as filled from .5 up.
                        val filled = (review.rating + 0.5f).toInt()
                        repeat(5) { i ->
                            Icon(
                                Icons.Default.Star,
                                contentDescription = null,
                                tint = if (i < filled) Color(0xFFFFB400) else Color.LightGray,
                                modifier = Modifier.size(12.dp)
                            )
                        }
                        Spacer(Modifier.width(6.dp))
                        Text(text = review.time, fontSize = 11.sp, color = Color.Gray)
                    }
                }
                IconButton(onClick = {}) {
                    Icon(Icons.Default.MoreVert, contentDescription = "更多", modifier = Modifier.size(16.dp), tint = Color.Gray)
                }
            }
            Spacer(Modifier.height(8.dp))
            // Long reviews are cut to four lines ending in an ellipsis. The clickable area is the
            // text itself rather than the whole card.
            Text(
                text = review.content,
                fontSize = 14.sp,
                maxLines = 4,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.clickable(onClick = onContentClick)
            )
            Row(verticalAlignment = Alignment.CenterVertically) {
                IconButton(onClick = onLikeClick) {
                    // The heart is filled red when isLiked and a grey outline otherwise. Icon and
                    // tint are chosen from the same flag, so they never disagree.
                    Icon(
                        if (review.isLiked) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                        contentDescription = "点赞",
                        tint = if (review.isLiked) Color(0xFFFF5A5F) else Color.Gray,
                        modifier = Modifier.size(18.dp)
                    )
                }
                Text(text = review.likeCount.toString(), fontSize = 12.sp, color = Color.Gray)
                // This weighted spacer pushes the reply button to the right edge of the footer.
                Spacer(Modifier.weight(1f))
                TextButton(onClick = onContentClick) {
                    Text("回复", color = MaterialTheme.colorScheme.primary, fontSize = 12.sp)
                }
            }
        }
    }
}
