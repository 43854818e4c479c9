/*
 * Turns a list of MomentDto into a lazy column of MomentCardItem cards and adapts each card's
 * parameterless callbacks into ones that carry an id. Paging is not driven here: the caller passes
 * in the shared list state and the hasMore and isLoadingMore flags that choose the footer.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tech.selretra.action.delta.network.dto.MomentDto
import tech.selretra.action.delta.widget.LoadingMoreIndicator

/**
 * The moment feed: one MomentCardItem per moment, with a loading or no-more footer. Callbacks get
 * the moment id, or the author's user id for onAvatarClick.
 */
@Composable
fun MomentList(
    moments: List<MomentDto>,
    listState: LazyListState,
    hasMore: Boolean,
    isLoadingMore: Boolean,
    onItemClick: (Int) -> Unit,
    onLike: (Int) -> Unit,
    onComment: (Int) -> Unit,
    onDelete: (Int) -> Unit,
    onAvatarClick: (Int) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are keyed by momentId, so ids must be unique in the list because Compose rejects
        // duplicate keys. The key also keeps a card's state attached to its moment when the list
        // shifts.
        items(moments, key = { it.momentId }) { moment ->
            MomentCardItem(
                moment = moment,
                onCardClick = { onItemClick(moment.momentId) },
                onLikeClick = { onLike(moment.momentId) },
                onCommentClick = { onComment(moment.momentId) },
                onDeleteClick = { onDelete(moment.momentId) },
                onUserClick = { onAvatarClick(moment.userId) }
            )
        }
        // The loading footer takes precedence over the end marker. The end marker needs at least
        // one moment, so an empty feed gets no footer.
        if (isLoadingMore) {
            item { LoadingMoreIndicator() }
        } else if (!hasMore && moments.isNotEmpty()) {
            item { NoMoreDataIndicator() }
        }
    }
}
