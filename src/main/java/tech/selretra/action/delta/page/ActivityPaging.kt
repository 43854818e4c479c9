/*
 * Supplies paging for the activity list. It offers plain getters and setters over Compose
 * MutableState holders, plus a loader that builds the next page of sample activities locally. The
 * loader marks loading, waits, appends ten items, reports whether more pages remain, and then
 * clears loading.
 */
package tech.selretra.action.delta.page

import androidx.compose.runtime.MutableState
import delta.composeapp.generated.resources.Res
import delta.composeapp.generated.resources.light_1
import delta.composeapp.generated.resources.light_2
import delta.composeapp.generated.resources.light_3
import delta.composeapp.generated.resources.light_4
import kotlinx.coroutines.delay

/*
 * State accessors and the page loader used by ActivityLoadMoreCollector for an activity list.
 */

internal fun readActivities(state: MutableState<List<Activity>>): List<Activity> = state.value
internal fun writeActivities(state: MutableState<List<Activity>>, value: List<Activity>) { state.value = value }
internal fun readActivityCurrentPage(state: MutableState<Int>): Int = state.value
internal fun writeActivityCurrentPage(state: MutableState<Int>, value: Int) { state.value = value }
internal fun readActivityHasMoreData(state: MutableState<Boolean>): Boolean = state.value
internal fun writeActivityHasMoreData(state: MutableState<Boolean>, value: Boolean) { state.value = value }
internal fun readActivityIsLoadingMore(state: MutableState<Boolean>): Boolean = state.value
internal fun writeActivityIsLoadingMore(state: MutableState<Boolean>, value: Boolean) { state.value = value }

private const val ACTIVITY_PAGE_SIZE = 10
private const val ACTIVITY_PAGE_COUNT = 3

/**
 * Appends page currentPage + 1 of the bundled activity list. There is no server call for
 * activities; like the other sample pages, the data is local.
 */
internal suspend fun loadMoreActivities(
    currentActivities: List<Activity>,
    currentPage: Int,
    setLoading: (Boolean) -> Unit,
    onResult: (List<Activity>, Boolean) -> Unit
) {
    setLoading(true)
    // Waits 500 ms before producing the page, so the loading state lasts at least that long.
    delay(500)
    val page = currentPage + 1
    val images = listOf(Res.drawable.light_1, Res.drawable.light_2, Res.drawable.light_3, Res.drawable.light_4)
    // Ids continue across pages. Page 2 yields ids 11 to 20, from (2 - 1) * 10 + 0 + 1 up to (2 -
    // 1) * 10 + 9 + 1.
    val newActivities = (0 until ACTIVITY_PAGE_SIZE).map { i ->
        val id = (page - 1) * ACTIVITY_PAGE_SIZE + i + 1
        // The drawable cycles by id modulo 4, so id 11 gets index 3, which is light_4.
        Activity(
            id = id,
            title = "活动 $id",
            description = "第 $page 页的活动",
            participants = 20 * id,
            imageRes = images[id % images.size]
        )
    }
    // The old list comes first, so new items append at the end. hasMore stays true only while the
    // page just loaded is below 3; after page 3, with 30 items in total, it turns false.
    onResult(currentActivities + newActivities, page < ACTIVITY_PAGE_COUNT)
    setLoading(false)
}
