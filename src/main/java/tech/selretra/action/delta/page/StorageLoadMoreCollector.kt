/*
 * Reacts to a boolean stream by loading the next page of storage data, passing current storages,
 * histories and page to the loader and writing its results back to shared state.
 */
package tech.selretra.action.delta.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class StorageLoadMoreCollector(
    private val isLoadingMoreState: MutableState<Boolean>,
    private val hasMoreDataState: MutableState<Boolean>,
    private val storagesState: MutableState<List<Storage>>,
    private val historiesState: MutableState<List<History>>,
    private val currentPageState: MutableState<Int>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Loads only on true while no load is running and more data remains, and only if storages
        // or histories hold at least one entry, so one nonempty list suffices.
        if (value && !readStorageIsLoadingMore(isLoadingMoreState) && readStorageHasMoreData(hasMoreDataState) && (readStorages(storagesState).isNotEmpty() || readHistories(historiesState).isNotEmpty())) {
            loadMoreStorageData(
                currentStorages = readStorages(storagesState),
                currentHistories = readHistories(historiesState),
                currentPage = readStorageCurrentPage(currentPageState),
                setLoading = { value2 -> writeStorageIsLoadingMore(isLoadingMoreState, value2) },
                onResult = { updatedStorages, updatedHistories, hasMore ->
                    writeStorages(storagesState, updatedStorages)
                    writeHistories(historiesState, updatedHistories)
                    writeStorageHasMoreData(hasMoreDataState, hasMore)
                    if (hasMore) {
                        // The page advances only when more data remains, so a last page keeps its
                        // number.
                        writeStorageCurrentPage(currentPageState, readStorageCurrentPage(currentPageState) + 1)
                    }
                },
            )
        }
    }
}
