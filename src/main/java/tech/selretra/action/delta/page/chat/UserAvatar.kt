/*
 * Shows a user's avatar, loaded asynchronously by Coil from the given URL, as a fixed 40dp circle.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

@Composable
fun UserAvatar(
    avatarUrl: String,
    modifier: Modifier = Modifier
) {
    // Crop scaling fills the whole circle, trimming a non-square image rather than leaving empty
    // margins.
    AsyncImage(
        model = avatarUrl,
        contentDescription = "Avatar",
        modifier = modifier
            .size(40.dp)
            .clip(CircleShape),
        contentScale = ContentScale.Crop
    )
}
