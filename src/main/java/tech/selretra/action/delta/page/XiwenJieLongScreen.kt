/*
 * Shows the relay list either as its own page with a back button or, through JieLongListContent,
 * inside another screen such as the 戏文 pager. JieLongListContent gets its data from
 * OneByOneViewModel. It collects the list and the page state as Compose State, asks for the first
 * page once on entry, and passes the index of the last visible row to OneByOneLoadMoreCollector
 * each time that index changes. What is drawn depends on both the state and whether any items are
 * held, so rows already loaded stay on screen during a later load or error. OneByOneCard draws one
 * OneByOneListVO as a clickable card.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.koinInject
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.network.dto.OneByOneListVO
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.viewmodel.OneByOneUiState
import tech.selretra.action.delta.viewmodel.OneByOneViewModel
import tech.selretra.action.delta.widget.LoadingMoreIndicator
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Relay ("接龙") list page: title bar over the relay list.
 */
@Composable
fun XiwenJieLongScreen(backStack: NavBackStack<NavKey>) {
    // The title bar sits above the list, which takes the rest of the column because
    // JieLongListContent fills the remaining size.
    Column(modifier = Modifier.fillMaxSize()) {
        // Back pops this entry off the navigation stack; removeLastOrNull returns null instead of
        // throwing when the stack is empty.
        CustomTitleBar(
            title = "接龙",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        JieLongListContent()
    }
}

/**
 * The relay list (OneByOneViewModel): first page on entry, next page when the last items come
 * into view.
 */
@Composable
internal fun JieLongListContent(modifier: Modifier = Modifier) {
    // viewModel { } runs the factory only the first time for this owner, so recompositions reuse
    // the same instance and the loaded list survives them.
    val viewModel = viewModel { OneByOneViewModel() }
    val tokenStorage = koinInject<TokenStorage>()
    // The token is read during composition and becomes an empty string when none is stored. The
    // refresh on entry, the retry button and the load-more collector all use this value.
    val accessToken = tokenStorage.getAccessToken() ?: ""
    val oneByOneList = viewModel.oneByOneList.collectAsState()
    val uiState = viewModel.uiState.collectAsState()
    // One list state is remembered here and passed to every JieLongList branch, so the scroll
    // position is kept when the state moves between loading, loading more and loaded.
    val listState = rememberLazyListState()

    // Keyed on Unit, so the first page is requested once when this content enters composition, not
    // on every recomposition.
    LaunchedEffect(Unit) { viewModel.refresh(accessToken) }
    // snapshotFlow re-reads the last visible index whenever the layout changes, and
    // distinctUntilChanged drops repeats. While scrolling down the collector sees 7, 8, 9 once
    // each, not 9 on every frame. A null index, when nothing is laid out, is passed on as well.
    LaunchedEffect(listState) {
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index }
            .distinctUntilChanged()
            .collect(OneByOneLoadMoreCollector(viewModel, oneByOneList, uiState, accessToken))
    }

    // Both values are read here in composition, so a change to either the list or the state
    // recomposes this function.
    val items = readOneByOneList(oneByOneList)
    // Rows already held win over spinners and errors. Loading or Error with a non-empty list still
    // shows the list, and only an empty list gets the full-screen loading or error view.
    // LoadingMore always shows the list with the footer indicator.
    when (val state = readUiState(uiState)) {
        is OneByOneUiState.Loading -> if (items.isEmpty()) LoadingView(modifier) else JieLongList(items, listState, false, modifier)
        is OneByOneUiState.Error -> if (items.isEmpty()) {
            // The retry calls refresh with the same token as the first load; ErrorView is not
            // given the caller's modifier.
            ErrorView(state.message) { viewModel.refresh(accessToken) }
        } else {
            JieLongList(items, listState, false, modifier)
        }
        is OneByOneUiState.LoadingMore -> JieLongList(items, listState, true, modifier)
        is OneByOneUiState.Loaded -> if (items.isEmpty()) {
            // Loaded with no items is the only case that shows the empty text.
            Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("暂无接龙", color = Color.Gray) }
        } else {
            JieLongList(items, listState, false, modifier)
        }
    }
}

/**
 * The list body shared by every branch that shows rows; isLoadingMore adds one extra row after the
 * items.
 */
@Composable
private fun JieLongList(
    items: List<OneByOneListVO>,
    listState: androidx.compose.foundation.lazy.LazyListState,
    isLoadingMore: Boolean,
    modifier: Modifier
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The content is built from the same list that gives count, so every index passed to it
        // lies in 0 until items.size.
        val content = JielongItemContent(items)
        // Keys and content types are looked up by index in the same list. Stable keys let
        // LazyColumn keep each row's position and state when pages are appended.
        items(
            count = items.size,
            key = JielongItemKey({ it.id }, items),
            contentType = JielongItemContentType(JielongItemNoKey, items)
        ) { index -> content(this, index) }
        // The indicator is an extra item after the last relay, so it scrolls in with the list
        // rather than floating over it.
        if (isLoadingMore) {
            item { LoadingMoreIndicator() }
        }
    }
}

/** Reads the relay list held by the view model's state. */
internal fun readOneByOneList(state: State<List<OneByOneListVO>>): List<OneByOneListVO> = state.value

/** Reads the relay page state held by the view model's state. */
internal fun readUiState(state: State<OneByOneUiState>): OneByOneUiState = state.value

/**
 * One relay: drama name and title, the roles taking part, and who wrote the latest line and when.
 */
@Composable
fun OneByOneCard(vo: OneByOneListVO, onClick: () -> Unit) {
    // Giving Card the onClick makes the whole card a single click target.
    Card(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(
                text = vo.title,
                style = MaterialTheme.typography.titleMedium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Drama name in book-title marks, then the author, for example 《name》 · author.
            Text(text = "《${vo.actionName}》 · ${vo.authorUserName}", style = MaterialTheme.typography.labelSmall, color = Color.Gray)
            Spacer(Modifier.size(8.dp))
            // Negative spacing makes each 28 dp avatar overlap its neighbour by 8 dp, giving a
            // stacked row. At most six roles are drawn, and any beyond that are dropped without a
            // count.
            Row(horizontalArrangement = Arrangement.spacedBy((-8).dp)) {
                vo.roles.take(6).forEach { role ->
                    NetworkImage(
                        url = role.roleAvatar,
                        modifier = Modifier.size(28.dp).clip(CircleShape).background(Color.LightGray),
                        contentScale = ContentScale.Crop,
                        contentDescription = role.roleName
                    )
                }
            }
            Spacer(Modifier.size(8.dp))
            // The last-update line: the updater's avatar, then role and user name, then the time
            // at the end.
            Row(verticalAlignment = Alignment.CenterVertically) {
                NetworkImage(
                    url = vo.lastUpdaterRoleAvatar,
                    modifier = Modifier.size(20.dp).clip(CircleShape).background(Color.LightGray),
                    contentScale = ContentScale.Crop
                )
                Spacer(Modifier.width(6.dp))
                // weight(1f) gives the names whatever width is left after the avatar and the time,
                // so a long name is cut with an ellipsis instead of pushing the time off the card.
                Text(
                    text = "${vo.lastUpdaterRoleName}（${vo.lastUpdaterUserName}）",
                    style = MaterialTheme.typography.bodySmall,
                    modifier = Modifier.weight(1f),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Text(text = vo.lastUpdatedTime, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
            }
        }
    }
}
