/*
 * Watches nullable indexes and asks the view model to load more, passing the stored access token.
 */
package tech.selretra.action.delta.page

import androidx.compose.runtime.State
import kotlinx.coroutines.flow.FlowCollector
import tech.selretra.action.delta.network.dto.OneByOneListVO
import tech.selretra.action.delta.viewmodel.OneByOneUiState
import tech.selretra.action.delta.viewmodel.OneByOneViewModel

internal class OneByOneLoadMoreCollector(
    private val viewModel: OneByOneViewModel,
    private val oneByOneList: State<List<OneByOneListVO>>,
    private val uiState: State<OneByOneUiState>,
    private val accessToken: String,
) : FlowCollector<Int?> {
    // Requests the next page once the given index is within three items of the end.
    override suspend fun emit(value: Int?) {
        // With 20 items, indexes 17 and above qualify; null is skipped, and no request goes out
        // while the UI state is already LoadingMore.
        if (value != null && value >= readOneByOneList(oneByOneList).size - 3 &&
            readUiState(uiState) !is OneByOneUiState.LoadingMore
        ) {
            viewModel.loadMore(accessToken)
        }
    }
}
