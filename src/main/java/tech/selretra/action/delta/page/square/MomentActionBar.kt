/*
 * Draws a full-width row of two text buttons under a moment: a like button whose icon, color and
 * description follow the moment's liked flag and show its like count, and a comment button showing
 * the comment count. Clicks go straight to the caller's callbacks. The row keeps no state, so the
 * liked look and the counts change only when the caller recomposes it with an updated moment.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ChatBubbleOutline
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.network.dto.MomentDto

/**
 * 操作栏：点赞按钮 + 点赞数，评论按钮 + 评论数
 */
@Composable
fun MomentActionBar(
    moment: MomentDto,
    onLikeClick: () -> Unit,
    onCommentClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(24.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // 点赞：按钮 + 点赞数
        run {
            // When isZan is true the primary color becomes the button's content color, so it tints
            // both the heart and the count text; otherwise onSurfaceVariant is used, matching the
            // comment button.
            val iconTint = if (moment.isZan) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            }
            TextButton(
                onClick = onLikeClick,
                colors = ButtonDefaults.textButtonColors(
                    contentColor = iconTint,
                ),
            ) {
                // A liked moment gets the filled heart and the description "已赞", and an unliked
                // one gets the outlined heart and "点赞", so screen readers hear the same state the
                // icon shows.
                Icon(
                    imageVector = if (moment.isZan) {
                        Icons.Default.Favorite
                    } else {
                        Icons.Default.FavoriteBorder
                    },
                    contentDescription = if (moment.isZan) "已赞" else "点赞",
                    modifier = Modifier.size(18.dp),
                )
                Spacer(Modifier.width(4.dp))
                // The count is shown by plain toString with no abbreviation or hiding of zero.
                Text(moment.zanNum.toString())
            }
        }
        // 评论
        TextButton(
            onClick = onCommentClick,
            colors = ButtonDefaults.textButtonColors(
                contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            ),
        ) {
            Icon(
                imageVector = Icons.Default.ChatBubbleOutline,
                contentDescription = "评论",
                modifier = Modifier.size(18.dp),
            )
            Spacer(Modifier.width(4.dp))
            Text(moment.commentNum.toString())
        }
    }
}
