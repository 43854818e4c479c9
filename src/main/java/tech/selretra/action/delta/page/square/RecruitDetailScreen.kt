/*
 * Renders a full recruitment from the RecruitmentCard it is given, with no view model or loading
 * state. A white column splits into a scrolling body and a fixed action row. The body holds the
 * cover with overlaid buttons, the title, the member count, the description and one row per cast
 * member. The action row either pushes a chat key or hands the card to navigateToRecruitApply.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import tech.selretra.action.delta.component.CircleAvatarById
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.navigation.NavKeyChat
import tech.selretra.action.delta.navigation.navigateToRecruitApply
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Recruitment detail: cover, title, description, the cast with their open or taken roles, and the
 * actions to message the creator or apply.
 */
@Composable
fun RecruitDetailScreen(
    backStack: NavBackStack<NavKey>,
    recruitCard: RecruitmentCard
) {
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        // The weight gives the scrolling body all the height left after the action row, so the two
        // buttons stay pinned at the bottom while the body scrolls.
        Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
            // The Box stacks the button row on top of the cover image, so the back and share icons
            // are drawn in white over the picture.
            Box {
                NetworkImage(
                    url = recruitCard.coverImageUrl,
                    modifier = Modifier.fillMaxWidth().height(220.dp).background(Color.DarkGray),
                    contentScale = ContentScale.Crop
                )
                Row(modifier = Modifier.fillMaxWidth().padding(4.dp)) {
                    // Back pops this page off the back stack; removeLastOrNull does nothing when
                    // the stack is empty.
                    IconButton(onClick = { backStack.removeLastOrNull() }) {
                        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
                    }
                    Spacer(Modifier.weight(1f))
                    IconButton(onClick = {}) {
                        Icon(imageVector = Icons.Default.Share, contentDescription = "分享", tint = Color.White)
                    }
                }
            }
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Text(text = recruitCard.title, style = MaterialTheme.typography.titleLarge)
                Text(
                    text = "已加入 ${recruitCard.currentMemberCount}/${recruitCard.maxMemberCount}",
                    style = MaterialTheme.typography.labelMedium,
                    color = Color.Gray
                )
                Text(text = recruitCard.description, style = MaterialTheme.typography.bodyMedium)
                Text(text = "演职员表", style = MaterialTheme.typography.titleMedium)
                // The cast is laid out with forEach inside the scrolling column rather than in a
                // lazy list, so every member is composed at once.
                recruitCard.cast.forEach { member ->
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        CircleAvatarById(avatarId = member.avatarId, name = "", size = 44.dp, showName = false)
                        Spacer(Modifier.width(12.dp))
                        Column(modifier = Modifier.weight(1f)) {
                            Text(text = member.costumeName, style = MaterialTheme.typography.titleSmall)
                            Text(
                                text = member.costumeDescription,
                                style = MaterialTheme.typography.bodySmall,
                                color = Color.Gray
                            )
                        }
                        Text(
                            text = if (member.userId == null) "待加入" else "已加入",
                            style = MaterialTheme.typography.labelSmall,
                            color = if (member.userId == null) MaterialTheme.colorScheme.primary else Color.Gray
                        )
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedButton(
                onClick = { backStack.add(NavKeyChat(recruitCard.id)) },
                modifier = Modifier.weight(1f)
            ) {
                Icon(imageVector = Icons.Default.Chat, contentDescription = null)
                Spacer(modifier = Modifier.width(6.dp))
                Text(text = "私聊发起人")
            }
            Button(
                onClick = { backStack.navigateToRecruitApply(recruitCard) },
                modifier = Modifier.weight(1f)
            ) {
                Text(text = "报名")
            }
        }
    }
}
