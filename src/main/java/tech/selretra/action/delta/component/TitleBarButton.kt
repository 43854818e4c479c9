package tech.selretra.action.delta.component

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * One icon button of CustomTitleBar: what it shows, what it says to accessibility and what a tap
 * does.
 */
data class TitleBarButton(
    val icon: ImageVector,
    val contentDescription: String,
    val onClick: () -> Unit,
    val tint: Color = Color.Black
)
