/*
 * Shows the user's conversations from ContactListViewModel and opens a chat when a row is tapped.
 * The full screen wraps the shared content in a title bar with a back button. The content
 * refreshes once when first composed, then renders whichever state the view model's flow holds:
 * Loading, Error or Loaded. Loaded shows either an empty message or a keyed list of rows, and each
 * row opens NavKeyChat with the contact's id.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Badge
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.AvatarView
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.model.Contact
import tech.selretra.action.delta.model.ContactListUiState
import tech.selretra.action.delta.navigation.NavKeyChat
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.viewmodel.ContactListViewModel
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Conversation list (ContactListViewModel); pull to refresh, a row opens its chat.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun ContactListScreen(backStack: NavBackStack<NavKey>) {
    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "消息",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        // The same content composable is also used as a home tab, so the title bar stays outside
        // it.
        ContactListContent(backStack)
    }
}

/**
 * The conversation list itself, also shown as a home page tab.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
internal fun ContactListContent(backStack: NavBackStack<NavKey>) {
    val viewModel = koinViewModel<ContactListViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // LaunchedEffect(Unit) runs each time this content enters composition, not on recomposition,
    // so coming back to it reloads the list.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize()) {
        // The Error state's retry calls the same refresh as the initial load and the pull gesture.
        when (val state = uiState) {
            is ContactListUiState.Loading -> LoadingView()
            is ContactListUiState.Error -> ErrorView(state.message) { viewModel.refresh() }
            is ContactListUiState.Loaded -> {
                // isRefreshing is always false here, so the box never holds its own spinner. A
                // pull only triggers refresh, and any progress appears through the view model's
                // state.
                PullToRefreshBox(
                    isRefreshing = false,
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier.fillMaxSize()
                ) {
                    // The empty message fills the refresh box in place of the list.
                    if (state.items.isEmpty()) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                            Text("暂无会话", color = Color.Gray)
                        }
                    } else {
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // Rows are keyed by contact id, so each row keeps its state when the
                            // list reorders. LazyColumn requires unique keys, so duplicate ids
                            // would make it fail.
                            items(state.items, key = { it.id }) { contact ->
                                ContactRow(contact) { backStack.add(NavKeyChat(contact.id)) }
                                // The divider starts 72.dp in: 16.dp row padding plus 44.dp avatar
                                // plus 12.dp gap. That lines it up with the text column.
                                HorizontalDivider(modifier = Modifier.padding(start = 72.dp))
                            }
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun ContactRow(contact: Contact, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A missing or blank URL falls back to an AvatarView built from the name. It is coloured
        // gray when the contact has no colour of its own.
        if (!contact.avatarUrl.isNullOrBlank()) {
            NetworkImage(
                url = contact.avatarUrl,
                modifier = Modifier.size(44.dp).clip(CircleShape).background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
        } else {
            AvatarView(contact.name, contact.avatarColor ?: Color.Gray, modifier = Modifier.size(44.dp))
        }
        Spacer(Modifier.width(12.dp))
        // The weighted column takes the width left after the avatar. Inside it, the name and
        // message are weighted too, so the timestamp and badge keep their natural width and long
        // text is what shrinks.
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(contact.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                Text(contact.timestamp, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
            }
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    contact.lastMessage,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f)
                )
                // The badge appears only for a positive count; a count of zero or below shows
                // nothing.
                if (contact.unreadCount > 0) {
                    Badge { Text(contact.unreadCount.toString()) }
                }
            }
        }
    }
}
