/*
 * Shows the word-count ranking from WordCountRankViewModel as a Loading, Error or Success state.
 * The list is loaded once on entry, and can be reloaded by the refresh button in the title bar or
 * by the error retry, all through refresh(). Each row shows the rank position, avatar, name,
 * number and word count. Tapping a row opens that member's profile through navigateToUserProfile.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.navigation.navigateToUserProfile
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.viewmodel.WordCountRankUiState
import tech.selretra.action.delta.viewmodel.WordCountRankViewModel
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Word-count ranking: position, avatar, name and words written; a row opens the user's page.
 */
@Composable
fun WordCountRankScreen(backStack: NavBackStack<NavKey>) {
    val viewModel = koinViewModel<WordCountRankViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // LaunchedEffect(Unit) runs only on first composition. Later reloads come from the refresh
    // button or the error retry.
    LaunchedEffect(Unit) { viewModel.refresh() }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "字数排行",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            ),
            rightButtons = listOf(
                TitleBarButton(icon = Icons.Default.Refresh, contentDescription = "刷新", onClick = { viewModel.refresh() })
            )
        )
        // Binding to a local val lets the branches smart-cast the state.
        when (val state = uiState) {
            is WordCountRankUiState.Loading -> LoadingView()
            is WordCountRankUiState.Error -> ErrorView(state.message) { viewModel.refresh() }
            is WordCountRankUiState.Success -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                // itemsIndexed counts from zero, so the position shown is index + 1.
                itemsIndexed(state.rankList) { index, item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { backStack.navigateToUserProfile(item.memberId) }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The top three rows (indexes 0 to 2) are highlighted. For example, index
                        // 2 shows "3" highlighted, and index 3 shows "4" in gray.
                        Text(
                            text = "${index + 1}",
                            fontWeight = FontWeight.Bold,
                            color = if (index < 3) Color(0xFFFF9800) else Color.Gray,
                            modifier = Modifier.width(32.dp)
                        )
                        NetworkImage(
                            url = item.memberAvatar,
                            modifier = Modifier.size(40.dp).clip(CircleShape).background(Color.LightGray),
                            contentScale = ContentScale.Crop
                        )
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) makes the name column take the space left between the avatar
                        // and the word count, which keeps the count at the right edge.
                        Column(modifier = Modifier.weight(1f)) {
                            // A null memberName shows as empty text.
                            Text(item.memberName ?: "", style = MaterialTheme.typography.titleSmall)
                            Text("No.${item.memberNo}", style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                        }
                        // The word count is printed as given, followed by the unit "字".
                        Text("${item.wordCount} 字", style = MaterialTheme.typography.bodyMedium)
                    }
                    HorizontalDivider()
                }
            }
        }
    }
}
