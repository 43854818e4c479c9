/*
 * Renders one moment from a MomentDto as a clickable white card: a user header, the text body,
 * photos and an audio player only when the DTO has them, then an action bar. The composable holds
 * no state of its own and forwards every tap to the caller's lambdas, so liking, commenting,
 * deleting and navigation are all handled outside it.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.network.dto.MomentDto

@Composable
fun MomentCardItem(
    moment: MomentDto,
    onCardClick: () -> Unit,
    onLikeClick: () -> Unit,
    onCommentClick: () -> Unit,
    onDeleteClick: () -> Unit,
    onUserClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // fillMaxWidth is chained onto the caller's modifier, so the card always spans the available
    // width whatever the caller passes.
    Card(
        onClick = onCardClick,
        modifier = modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(Color.White),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // 用户头像和名称
            MomentUserHeader(
                dto = moment,
                onUserClick = onUserClick,
                onDeleteClick = onDeleteClick
            )
            Spacer(modifier = Modifier.height(12.dp))
            // 动态正文
            val content = moment.content
            Text(
                text = content,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface
            )
            //动态图片
            if (moment.photos.isNotEmpty()) {
                // The spacer sits inside the check, so an empty photo list adds no extra 12dp gap
                // below the text.
                Spacer(modifier = Modifier.height(12.dp))
                MomentPhotoGrid(photos = moment.photos)
            }
            //动态音频
            if (!moment.audioUrl.isNullOrEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                // audioSec is passed through unchanged as the duration.
                MomentAudioPlayer(audioUrl = moment.audioUrl, duration = moment.audioSec)
            }

            // This spacer is unconditional, so the action bar always sits 12dp below the last
            // block shown, whether that is the text, the photos or the audio player.
            Spacer(modifier = Modifier.height(12.dp))
            //动态操作栏
            MomentActionBar(
                moment = moment,
                onLikeClick = onLikeClick,
                onCommentClick = onCommentClick,
            )
        }
    }
}
