/*
 * Renders one activity as a clickable white card from an ActivityListCardData. The cover picks its
 * source in order: a bundled drawable first, then a URL loaded through NetworkImage. When both are
 * null, no cover is shown. Below it come a one-line title, a two-line description, and a footer
 * row of counts and names.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Activity card of a list: cover image (bundled or URL), title, description, like and
 * comment counts and the two people named at the bottom.
 */
@Composable
fun ActivityListCard(
    data: ActivityListCardData,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {}
) {
    // The padding is applied after fillMaxWidth, so it acts as outer spacing between cards in a
    // list. onClick makes the whole card one tap target.
    Card(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column {
            // Both cover branches share this modifier, so either source gets the same 140.dp
            // height. Only the top corners are rounded, to match the card's 12.dp corners; the
            // bottom edge stays square where the text begins.
            val imageModifier = Modifier.fillMaxWidth().height(140.dp)
                .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
            // imageRes wins when both sources are set. With neither set, no branch is taken and
            // the text starts directly at the top of the card.
            when {
                data.imageRes != null -> Image(
                    painter = painterResource(data.imageRes),
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                    contentDescription = data.title
                )
                data.imageUrl != null -> NetworkImage(
                    url = data.imageUrl,
                    modifier = imageModifier,
                    contentScale = ContentScale.Crop,
                    contentDescription = data.title
                )
            }
            Column(modifier = Modifier.padding(12.dp)) {
                // Long titles are cut to one line with an ellipsis, so cards with different titles
                // keep the same title height.
                Text(text = data.title, style = MaterialTheme.typography.titleMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(4.dp))
                Text(
                    text = data.description,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(8.dp))
                // spacedBy(4.dp) adds its gap between every pair of children. The explicit 12.dp
                // spacer between the two counts therefore becomes 4 + 12 + 4 = 20.dp of visible
                // space.
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    Icon(Icons.Default.Favorite, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color(0xFFFF5A5F))
                    Text(text = data.likeCount.toString(), style = MaterialTheme.typography.labelSmall)
                    Spacer(Modifier.width(12.dp))
                    Icon(Icons.Default.MailOutline, contentDescription = null, modifier = Modifier.size(14.dp), tint = Color.Gray)
                    Text(text = data.commentCount.toString(), style = MaterialTheme.typography.labelSmall)
                    // The weighted spacer takes all the remaining width, which pushes the two
                    // names to the right edge of the row.
                    Spacer(Modifier.weight(1f))
                    // The two names are joined with a middle dot and shown as plain grey text, not
                    // as avatars.
                    Text(text = "${data.leftAvatarName} · ${data.rightAvatarName}", style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                }
            }
        }
    }
}
