/*
 * Defines the storage and history records and shows the storage list, either as its own page or
 * inside the 戏文 pager. StorageListContent keeps all list state in remembered MutableState values
 * and touches them only through the small read and write helpers. loadMoreStorageData builds each
 * page locally after a short delay and reports it back through callbacks. The first page loads
 * once on entry. Later pages go through StorageLoadMoreCollector, which receives a flag that turns
 * true each time the end of the list comes near. History rows sit above the storage rows in the
 * same LazyColumn.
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.widget.LoadingMoreIndicator

/**
 * A stored script ("粮仓" entry).
 */
data class Storage(
    val id: Int,
    val title: String,
    val description: String
)

/**
 * A recently read script.
 */
data class History(
    val id: Int,
    val title: String,
    val time: String
)

/**
 * Storage ("粮仓") page: title bar over the storage list.
 */
@Composable
fun XiwenStorageScreen(backStack: NavBackStack<NavKey>) {
    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "粮仓",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        StorageListContent()
    }
}

/**
 * Recent history on top, then the stored scripts; both grow a page at a time as the end comes
 * into view.
 */
@Composable
internal fun StorageListContent(modifier: Modifier = Modifier) {
    // All five values are remembered, so they last across recompositions but are lost when this
    // content leaves composition.
    val isLoadingMore = remember { mutableStateOf(false) }
    val hasMoreData = remember { mutableStateOf(true) }
    val storages = remember { mutableStateOf<List<Storage>>(emptyList()) }
    val histories = remember { mutableStateOf<List<History>>(emptyList()) }
    // Counts the pages already loaded: 0 before the first load, 1 after it.
    val currentPage = remember { mutableStateOf(0) }
    val listState = rememberLazyListState()

    // Loads page 1 only when no storages are held yet. The results replace both lists, and
    // currentPage becomes 1.
    LaunchedEffect(Unit) {
        if (readStorages(storages).isEmpty()) {
            loadMoreStorageData(
                currentStorages = emptyList(),
                currentHistories = emptyList(),
                currentPage = 0,
                setLoading = { writeStorageIsLoadingMore(isLoadingMore, it) },
                onResult = { s, h, more ->
                    writeStorages(storages, s)
                    writeHistories(histories, h)
                    writeStorageHasMoreData(hasMoreData, more)
                    writeStorageCurrentPage(currentPage, 1)
                }
            )
        }
    }
    LaunchedEffect(listState) {
        snapshotFlow {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Emits the total item count when the last visible row is within two of the end,
            // otherwise -1. With 14 rows, last index 12 or 13 gives 14 and index 11 gives -1.
            // Emitting the count rather than true lets a later end, at 24 rows say, pass
            // distinctUntilChanged. The map to Boolean comes after that filter, so true can arrive
            // again for each new end. With nothing laid out the total is 0 and -1 is emitted.
            if (info.totalItemsCount > 0 && last >= info.totalItemsCount - 2) info.totalItemsCount else -1
        }
            .distinctUntilChanged()
            .map { it >= 0 }
            .collect(StorageLoadMoreCollector(isLoadingMore, hasMoreData, storages, histories, currentPage))
    }

    val storageList = readStorages(storages)
    val historyList = readHistories(histories)
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Both section headers and the history rows appear only when there is history; without it
        // the storage rows start the list with no header.
        if (historyList.isNotEmpty()) {
            item { Text("最近浏览", style = MaterialTheme.typography.titleSmall) }
            // History keys carry an h prefix and storage keys an s prefix. Both lists number ids
            // from 1, and LazyColumn needs keys that are unique across all items.
            items(historyList, key = { "h${it.id}" }) { history ->
                Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Text(history.title, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
                    Text(history.time, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
                }
            }
            item { Text("粮仓", style = MaterialTheme.typography.titleSmall) }
        }
        // Storage ids run 1 to 10 on page 1 and 11 to 20 on page 2, so s-prefixed keys stay unique
        // as pages are appended.
        items(
            count = storageList.size,
            key = StorageItemKey({ _, s -> "s${s.id}" }, storageList),
            contentType = StorageItemContentType(storageList)
        ) { index ->
            StorageRow(storageList[index])
        }
        // The footer row is shown while any load runs, including the first one.
        if (readStorageIsLoadingMore(isLoadingMore)) {
            item { LoadingMoreIndicator() }
        }
    }
}

@Composable
private fun StorageRow(storage: Storage) {
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // A 72 dp tile showing the first character of the title; take(1) of an empty title gives
        // an empty string, so the tile is then blank.
        Box(
            modifier = Modifier.size(72.dp).clip(RoundedCornerShape(8.dp)).background(Color(0xFFEFE6D8)),
            contentAlignment = Alignment.Center
        ) {
            Text(storage.title.take(1), style = MaterialTheme.typography.titleLarge)
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(storage.title, style = MaterialTheme.typography.titleSmall)
            Text(
                storage.description,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Gray,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Every access to the remembered state goes through these helpers. Reading value in composition
 * subscribes the caller, and writing it schedules a recomposition.
 */
internal fun readStorages(state: MutableState<List<Storage>>): List<Storage> = state.value
internal fun writeStorages(state: MutableState<List<Storage>>, value: List<Storage>) { state.value = value }
internal fun readHistories(state: MutableState<List<History>>): List<History> = state.value
internal fun writeHistories(state: MutableState<List<History>>, value: List<History>) { state.value = value }
internal fun readStorageCurrentPage(state: MutableState<Int>): Int = state.value
internal fun writeStorageCurrentPage(state: MutableState<Int>, value: Int) { state.value = value }
internal fun readStorageHasMoreData(state: MutableState<Boolean>): Boolean = state.value
internal fun writeStorageHasMoreData(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readStorageIsLoadingMore(state: MutableState<Boolean>): Boolean = state.value
internal fun writeStorageIsLoadingMore(state: MutableState<Boolean>, value: Boolean) { state.value = value }

/**
 * 10 storages per page over 3 pages, so the full list holds at most 30 storages.
 */
private const val STORAGE_PAGE_SIZE = 10
private const val STORAGE_PAGE_COUNT = 3

/**
 * Appends page currentPage + 1 of the storage list (and, on the first page, the history).
 * There is no server call for the storage; like the other sample pages, the data is local.
 */
internal suspend fun loadMoreStorageData(
    currentStorages: List<Storage>,
    currentHistories: List<History>,
    currentPage: Int,
    setLoading: (Boolean) -> Unit,
    onResult: (List<Storage>, List<History>, Boolean) -> Unit
) {
    // Loading is set before the delay and cleared only after onResult, so the footer covers the
    // whole wait and the new rows are in place before it goes away.
    setLoading(true)
    delay(500)
    // page is the page being produced: currentPage 0 gives page 1, and currentPage 2 gives page 3.
    val page = currentPage + 1
    val newStorages = (0 until STORAGE_PAGE_SIZE).map { i ->
        val id = (page - 1) * STORAGE_PAGE_SIZE + i + 1
        Storage(id = id, title = "戏文 $id", description = "粮仓第 $page 页的戏文")
    }
    // History is created only when the given list is empty, as three entries with ids 1 to 3.
    // Otherwise the given list is handed back unchanged.
    val newHistories = if (currentHistories.isEmpty()) {
        (1..3).map { History(id = it, title = "戏文 $it", time = "${it}天前") }
    } else {
        currentHistories
    }
    // The new page is appended to the given storages. The more flag is true after pages 1 and 2
    // and false once page 3 has been produced.
    onResult(currentStorages + newStorages, newHistories, page < STORAGE_PAGE_COUNT)
    setLoading(false)
}
