/*
 * Reacts to a boolean stream by loading the next page of activities, reading and writing loading,
 * more-data, list and page state through shared helpers.
 */
package tech.selretra.action.delta.page

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

private class ActivityLoadMoreCollector(
    private val isLoadingMoreState: MutableState<Boolean>,
    private val hasMoreDataState: MutableState<Boolean>,
    private val activitiesState: MutableState<List<Activity>>,
    private val currentPageState: MutableState<Int>,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Loads only on true while no load is running, more data remains and the list already has
        // entries, so an empty list never triggers paging.
        if (value && !readActivityIsLoadingMore(isLoadingMoreState) && readActivityHasMoreData(hasMoreDataState) && readActivities(activitiesState).isNotEmpty()) {
            loadMoreActivities(
                currentActivities = readActivities(activitiesState),
                currentPage = readActivityCurrentPage(currentPageState),
                setLoading = { value2 -> writeActivityIsLoadingMore(isLoadingMoreState, value2) },
                onResult = { updatedActivities, hasMore ->
                    writeActivities(activitiesState, updatedActivities)
                    writeActivityHasMoreData(hasMoreDataState, hasMore)
                    if (hasMore) {
                        // The page advances only when more data remains, so a last page keeps its
                        // number.
                        writeActivityCurrentPage(currentPageState, readActivityCurrentPage(currentPageState) + 1)
                    }
                },
            )
        }
    }
}
