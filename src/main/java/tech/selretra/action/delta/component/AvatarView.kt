/*
 * Draws a circle filled with the given color, with the name's first character in white in the
 * middle; the caller's modifier sets its size.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

@Composable
fun AvatarView(
    name: String,
    color: Color,
    modifier: Modifier = Modifier
) {
    // Clip comes before background so that the fill is cut to the circle.
    Box(
        modifier = modifier
            .clip(CircleShape)
            .background(color),
        contentAlignment = Alignment.Center
    ) {
        // An empty name shows "?", so the circle is never blank; "Ana" shows "A".
        Text(
            text = if (name.isNotEmpty()) name.first().toString() else "?",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium
        )
    }
}
