/*
 * Draws a voice-message bar for a moment: a full-width surface in the surfaceVariant color and the
 * theme's small shape. Inside it sits a primary-tinted play icon followed by a label giving the
 * duration in seconds. The composable holds no state and has no click handling of its own.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 语音条：无封面，仅显示播放图标 + 时长
 */
@Composable
fun MomentAudioPlayer(
    audioUrl: String,
    duration: Int,
    modifier: Modifier = Modifier,
) {
    Surface(
        modifier = modifier.fillMaxWidth(),
        color = MaterialTheme.colorScheme.surfaceVariant,
        shape = MaterialTheme.shapes.small,
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Default.PlayArrow,
                contentDescription = "播放",
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(8.dp))
            // Duration is inserted unchanged with an "s" suffix, so 75 renders as "语音 75s" rather
            // than minutes and seconds, and zero or negative values appear as given.
            Text(
                text = "语音 ${duration}s",
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
