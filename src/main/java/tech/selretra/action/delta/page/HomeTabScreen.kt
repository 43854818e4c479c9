/*
 * Shows the home tab from HomeTabViewModel's uiState: a full-screen spinner while Idle or Loading,
 * and an error view with retry on Error. Once Loaded, it shows a header with the user, a
 * horizontally scrolling row of category chips, and a two-column grid of plays. The user is loaded
 * only if the state is not already Loaded. Category changes and play-list retries go back through
 * the view model, whose Loaded state carries the current category, the play list, its loading flag
 * and its error. Tapping a card pushes the script detail for that play.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.koinInject
import tech.selretra.action.delta.navigation.NavKeyScriptDetail
import tech.selretra.action.delta.network.dto.PlayItem
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.viewmodel.HomeTabViewModel
import tech.selretra.action.delta.viewmodel.HomeUiState
import tech.selretra.action.delta.widget.NetworkImage

/**
 * The chip whose text equals state.currentCategory is selected, so the view model's category
 * values must match these strings exactly for a chip to light up.
 */
private val homeCategories = listOf("全部", "影视", "科幻", "奇幻", "收藏")

/**
 * Home tab: the signed-in user, category chips and the play (script) grid of HomeTabViewModel;
 * a play opens its script detail.
 */
@Composable
fun HomeTabScreen(backStack: NavBackStack<NavKey>, modifier: Modifier = Modifier) {
    // Resolved with koinInject, so this screen uses whatever instance Koin provides rather than
    // one scoped to the screen.
    val viewModel = koinInject<HomeTabViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // Runs each time this screen enters composition. It checks the flow's current value, not the
    // collected one, so returning to the tab with data already loaded does not load again.
    LaunchedEffect(Unit) {
        if (viewModel.uiState.value !is HomeUiState.Loaded) viewModel.loadMe()
    }

    // Copied into state so each branch can smart-cast it and read its fields. Retry on Error calls
    // loadMe again, the same call the effect makes.
    when (val state = uiState) {
        is HomeUiState.Idle, is HomeUiState.Loading -> LoadingView(modifier)
        is HomeUiState.Error -> ErrorView(state.message) { viewModel.loadMe() }
        is HomeUiState.Loaded -> Column(modifier = modifier.fillMaxSize()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // user is nullable in Loaded. With a null user the header still shows: a null url
                // goes to NetworkImage and the nickname is an empty string.
                NetworkImage(
                    url = state.user?.avatarUrl,
                    modifier = Modifier.size(36.dp).clip(CircleShape).background(Color.LightGray),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(8.dp))
                Text(state.user?.nickname ?: "", style = MaterialTheme.typography.titleMedium)
            }
            Row(
                modifier = Modifier.fillMaxWidth().horizontalScroll(rememberScrollState()).padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Tapping a chip only reports the category to the view model; the selection
                // changes when a new Loaded state comes back.
                homeCategories.forEach { category ->
                    FilterChip(
                        selected = state.currentCategory == category,
                        onClick = { viewModel.onCategoryChanged(category) },
                        label = { Text(category) }
                    )
                }
            }
            when {
                // The branches are checked in order: loading beats an error, and an error beats an
                // empty list. The grid therefore shows only when nothing is loading, there is no
                // error and the list has items.
                state.isPlayListLoading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                // Retry first clears the error so this branch is left, then reloads by selecting
                // the current category again through onCategoryChanged.
                state.playListError != null -> ErrorView(state.playListError) {
                    viewModel.clearPlayListError()
                    viewModel.onCategoryChanged(state.currentCategory)
                }
                // Shown only when loading has finished without an error and the list came back
                // empty.
                state.playList.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无内容", color = Color.Gray)
                }
                else -> LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Each card pushes NavKeyScriptDetail with the play's id and name on top of
                    // the home page, so going back returns here.
                    items(state.playList) { play ->
                        PlayCard(play) { backStack.add(NavKeyScriptDetail(id = play.id, title = play.name)) }
                    }
                }
            }
        }
    }
}

/**
 * Draws one play as a white card: a cover cropped into a 3:4 frame with rounded top corners, then
 * a one-line title and a two-line description, each ending in an ellipsis when cut. For the cover,
 * bg_icon wins over picUrl; for the text, desc wins over shortDescription. The fallback is used
 * when the first value is blank.
 */
@Composable
private fun PlayCard(play: PlayItem, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column {
            // ifBlank switches to picUrl when bg_icon is empty or only whitespace.
            // aspectRatio(0.75f) makes the height equal to the width divided by 0.75, so a
            // 150dp-wide card gets a 200dp-tall cover.
            NetworkImage(
                url = play.bg_icon.ifBlank { play.picUrl },
                modifier = Modifier.fillMaxWidth().aspectRatio(0.75f)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp))
                    .background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            Column(modifier = Modifier.padding(8.dp)) {
                Text(play.name, style = MaterialTheme.typography.titleSmall, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Falls back to shortDescription only when desc is blank, so a desc made only of
                // spaces is not shown.
                Text(
                    play.desc.ifBlank { play.shortDescription },
                    style = MaterialTheme.typography.bodySmall,
                    color = Color.Gray,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}
