/*
 * Builds the top row of a moment card from a MomentDto: a circular avatar, a column with the
 * nickname and a grey subtitle, and a trailing overflow menu. The avatar and the name column both
 * call onUserClick, so either one opens the author. The menu's open flag is remembered locally and
 * is cleared on dismiss or when delete is chosen. The delete itself is left to onDeleteClick.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.network.dto.MomentDto
import tech.selretra.action.delta.utils.formatTime
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Author row of a moment card: avatar and nickname (tap opens the author), channel and time, and a
 * menu with delete.
 */
@Composable
fun MomentUserHeader(
    dto: MomentDto,
    onUserClick: () -> Unit,
    onDeleteClick: () -> Unit
) {
    var menuOpen by remember { mutableStateOf(false) }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // clip comes before background and clickable, so the grey placeholder and the touch ripple
        // both stay inside the 40 dp circle.
        NetworkImage(
            url = dto.avatar,
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape)
                .background(Color.LightGray)
                .clickable(onClick = onUserClick),
            contentScale = ContentScale.Crop,
            contentDescription = dto.nickname
        )
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f).clickable(onClick = onUserClick)) {
            Text(text = dto.nickname, style = MaterialTheme.typography.titleSmall)
            Text(
                text = listOf(dto.channelName, dto.createAt ?: formatTime(dto.time)).filter { it.isNotBlank() }.joinToString(" · "),
                style = MaterialTheme.typography.labelSmall,
                color = Color.Gray
            )
        }
        Box {
            IconButton(onClick = { menuOpen = true }) {
                Icon(Icons.Default.MoreVert, contentDescription = "更多", tint = Color.Gray)
            }
            DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
                DropdownMenuItem(
                    text = { Text("删除") },
                    onClick = {
                        menuOpen = false
                        onDeleteClick()
                    }
                )
            }
        }
    }
}
