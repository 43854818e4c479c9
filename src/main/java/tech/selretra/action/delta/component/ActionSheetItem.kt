/*
 * Builds the rows of an action sheet. Each entry is a fixed-height, centred, tappable box holding
 * its label. The divider is a thin grey line that the caller places between entries.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One full-width, centred entry of an action sheet; the whole row is the click target.
 */
@Composable
fun ActionSheetItem(
    text: String,
    color: Color = Color(0xFF007AFF),
    onClick: () -> Unit
) {
    // Modifier order matters here. clickable comes before padding, so the 16.dp side padding lies
    // inside the click area and the whole 56.dp row responds to a tap.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = color, fontSize = 18.sp)
    }
}

/**
 * Thin line between two action sheet entries.
 */
@Composable
fun ActionSheetDivider() {
    HorizontalDivider(thickness = 0.5.dp, color = Color(0xFFE0E0E0))
}
