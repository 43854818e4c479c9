/*
 * Draws circular avatars and arranges them. CircleAvatar is the single renderer: it chooses
 * between a URL image loaded by Coil's AsyncImage and a grey person placeholder, then optionally
 * puts the name below. The size variants only preset its arguments, and the row and grid layouts
 * call it once per item. Clicks come from each CircleAvatarData's own onClick.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage

/**
 * Round avatar with the name under it; a blank avatarUrl shows the placeholder.
 */
@Composable
fun CircleAvatar(
    avatar: CircleAvatarData,
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    showName: Boolean = true,
    nameMaxLines: Int = 1
) {
    // The click modifier is chained onto the caller's modifier and applied to the whole column, so
    // the image and the name together form the tap area.
    Column(
        modifier = modifier.clickable(onClick = avatar.onClick),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A blank URL, including one made only of spaces, falls back to the placeholder, and no
        // load is attempted.
        if (avatar.avatarUrl.isNotBlank()) {
            CircleAvatarImage(avatarUrl = avatar.avatarUrl, name = avatar.name, size = size)
        } else {
            CircleAvatarPlaceholder(size = size)
        }
        if (showName) {
            Spacer(Modifier.height(8.dp))
            // The name box is 16.dp wider than the circle, so a name slightly longer than the
            // image still centres under it. At the default 60.dp, the text gets 76.dp before it
            // ellipsizes.
            Text(
                text = avatar.name,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Black,
                maxLines = nameMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
                modifier = Modifier.width(size + 16.dp)
            )
        }
    }
}

/**
 * Small variant (40.dp).
 */
@Composable
fun CompactCircleAvatar(avatar: CircleAvatarData, modifier: Modifier = Modifier) {
    CircleAvatar(avatar = avatar, modifier = modifier, size = 40.dp)
}

/**
 * Large variant (80.dp) whose name may take two lines.
 */
@Composable
fun LargeCircleAvatar(avatar: CircleAvatarData, modifier: Modifier = Modifier) {
    CircleAvatar(avatar = avatar, modifier = modifier, size = 80.dp, nameMaxLines = 2)
}

/**
 * The round image alone, without the name.
 */
@Composable
fun CircleAvatarOnly(avatar: CircleAvatarData, modifier: Modifier = Modifier, size: Dp = 60.dp) {
    CircleAvatar(avatar = avatar, modifier = modifier, size = size, showName = false)
}

/**
 * Horizontal scrolling row of avatars.
 */
@Composable
fun CircleAvatarList(
    avatars: List<CircleAvatarData>,
    modifier: Modifier = Modifier,
    size: Dp = 60.dp
) {
    LazyRow(
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each avatar takes the list's size but not the list's modifier. No keys are given, so
        // items are tracked by position.
        items(avatars) { avatar -> CircleAvatar(avatar = avatar, size = size) }
    }
}

/**
 * Grid of avatars with a fixed number of columns.
 */
@Composable
fun CircleAvatarGrid(
    avatars: List<CircleAvatarData>,
    modifier: Modifier = Modifier,
    columns: Int = 4,
    size: Dp = 60.dp
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(columns),
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The Box centres each avatar within the width of its fixed grid cell.
        items(avatars) { avatar ->
            Box(contentAlignment = Alignment.Center) { CircleAvatar(avatar = avatar, size = size) }
        }
    }
}

/**
 * Loads the avatar URL into a circle of the given size.
 */
@Composable
fun CircleAvatarImage(
    avatarUrl: String,
    name: String,
    size: Dp = 60.dp
) {
    // Because clip comes before background, the translucent grey fill is clipped to the circle. It
    // stays visible until an image is drawn over it, and remains if none is.
    AsyncImage(
        model = avatarUrl,
        contentDescription = name,
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.LightGray.copy(alpha = 0.3f)),
        contentScale = ContentScale.Crop
    )
}

/**
 * Grey circle with a person icon, shown when there is no avatar URL.
 */
@Composable
fun CircleAvatarPlaceholder(size: Dp = 60.dp) {
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.LightGray),
        contentAlignment = Alignment.Center
    ) {
        // The icon is 60 percent of the circle, for example 36.dp inside the default 60.dp, so it
        // scales with every size variant.
        Icon(
            imageVector = Icons.Default.Person,
            contentDescription = null,
            tint = Color.White,
            modifier = Modifier.size(size * 0.6f)
        )
    }
}
