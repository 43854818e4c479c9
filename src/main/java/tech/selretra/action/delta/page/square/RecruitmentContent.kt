/*
 * Shows the recruitment grid backed by RecruitmentViewModel, whose uiState supplies the cards and
 * the initial-loading, loading-more and has-more flags. A snapshotFlow over the grid's layout
 * turns scrolling near the end into loadMoreData calls. Tapping a card pushes a detail key that
 * carries the whole card. RecruitmentGridCard draws each cell.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.navigation.NavKeyRecruitDetail
import tech.selretra.action.delta.viewmodel.RecruitmentViewModel
import tech.selretra.action.delta.widget.LoadingMoreIndicator

/**
 * Square tab 0: two-column grid of recruiting theaters, paged as the end comes into view; a card
 * opens its recruitment detail.
 */
@Composable
fun RecruitmentContent(
    navBackStack: NavBackStack<NavKey>,
    modifier: Modifier = Modifier
) {
    val viewModel = koinViewModel<RecruitmentViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val gridState = rememberLazyGridState()

    // The effect starts before the initial-loading early return, so it keeps running while only
    // the spinner shows. With no grid laid out, the count is 0 and the flow yields -1.
    LaunchedEffect(gridState) {
        snapshotFlow {
            val info = gridState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Near the end means the last visible index is within the final two items, and the
            // count includes the footer item. For example, 10 cards plus a footer make 11 items,
            // so reaching index 9 emits 11.
            val nearEnd = info.totalItemsCount > 0 && last >= info.totalItemsCount - 2
            if (nearEnd) info.totalItemsCount else -1
        }
            .distinctUntilChanged()
            .collect { itemCount -> if (itemCount >= 0) viewModel.loadMoreData() }
    }

    // While the first page loads, the grid is not composed at all and only the spinner shows.
    if (uiState.isInitialLoading) {
        LoadingView(modifier)
        return
    }

    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        state = gridState,
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(uiState.cards, key = { it.id }) { card ->
            RecruitmentGridCard(card = card, onClick = { navBackStack.add(NavKeyRecruitDetail(card)) })
        }
        // Footers take a full row via maxLineSpan. The end marker shows whenever hasMoreData is
        // false, even when there are no cards.
        if (uiState.isLoadingMore) {
            item(span = { GridItemSpan(maxLineSpan) }) { LoadingMoreIndicator() }
        } else if (!uiState.hasMoreData) {
            item(span = { GridItemSpan(maxLineSpan) }) { NoMoreDataIndicator() }
        }
    }
}

/**
 * One square grid cell. The image uses the square image URL, or the cover URL when that is blank,
 * cropped to a 1:1 box whose top corners match the card's 12 dp radius. Below it come a one-line
 * title and the member count.
 */
@Composable
private fun RecruitmentGridCard(card: RecruitmentCard, onClick: () -> Unit) {
    Card(
        onClick = onClick,
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column {
            tech.selretra.action.delta.widget.NetworkImage(
                url = card.squareImageUrl.ifBlank { card.coverImageUrl },
                modifier = Modifier.fillMaxWidth().aspectRatio(1f)
                    .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                contentScale = ContentScale.Crop
            )
            Column(modifier = Modifier.padding(8.dp)) {
                Text(
                    text = card.title,
                    style = MaterialTheme.typography.titleSmall,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "${card.currentMemberCount}/${card.maxMemberCount} 人",
                        style = MaterialTheme.typography.labelSmall,
                        color = Color.Gray
                    )
                }
            }
        }
    }
}
