/*
 * Shows a feed of moments with pull-to-refresh and loading more near the bottom. It collects the
 * view model's uiState and moments flows, and asks for a refreshing load once when it enters
 * composition. One effect watches the list's scroll position to request more items. Another clears
 * the local isRefreshing flag once a Loaded or Error state arrives. The body picks a loading,
 * error, empty or list view from uiState. Item actions either push keys onto navBackStack or call
 * view model methods.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.flow.distinctUntilChanged
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.navigation.NavKeyMomentDetail
import tech.selretra.action.delta.navigation.NavKeyMomentPublish
import tech.selretra.action.delta.navigation.NavKeyUserHome
import tech.selretra.action.delta.viewmodel.DynamicUiState
import tech.selretra.action.delta.viewmodel.MomentViewModel

/**
 * 动态页面
 * 使用下拉刷新和上滑加载交互
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MomentContent(
    navBackStack: NavBackStack<@JvmSuppressWildcards NavKey>,
    modifier: Modifier = Modifier
) {
    // koinViewModel resolves the view model from Koin for the current ViewModelStoreOwner, so the
    // same instance is returned across recompositions.
    val viewModel = koinViewModel<MomentViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val moments by viewModel.moments.collectAsState()
    // The load-more effect reads this state, and both MomentList branches share it, so the scroll
    // position is kept when uiState switches between Loading and Loaded.
    val listState = rememberLazyListState()

    // 下拉刷新状态
    var isRefreshing by remember { mutableStateOf(false) }
    // The box and its indicator get the same state object, so the indicator follows the user's
    // pull.
    val pullToRefreshState = rememberPullToRefreshState()

    // 首次加载
    LaunchedEffect(Unit) { viewModel.loadMoments(refresh = true) }

    // 监听滚动到底部，触发加载更多
    LaunchedEffect(listState) {
        // distinctUntilChanged below means a load is triggered when the bottom comes near, or when
        // the list's length changes while it stays near. Staying near the bottom of the same list
        // does not fire repeated requests.
        snapshotFlow {
            val layoutInfo = listState.layoutInfo
            val totalItems = layoutInfo.totalItemsCount
            val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0
            // Emits the item count when near the end and -1 otherwise. With 20 items, a last
            // visible index of 17 emits 20 because 17 >= 20 - 3. An index of 16 emits -1. An empty
            // list always emits -1.
            if (totalItems > 0 && lastVisibleIndex >= totalItems - 3) totalItems else -1
        }
            .distinctUntilChanged()
            .collect { itemCount ->
                if (itemCount >= 0 && uiState is DynamicUiState.Loaded && (uiState as DynamicUiState.Loaded).hasMore) {
                    // A page is requested only while the latest state is Loaded with hasMore true.
                    // A near-bottom signal that arrives during Loading or Error is dropped.
                    viewModel.loadMoreMoments()
                }
            }
    }

    // 监听数据加载完成，结束刷新状态
    LaunchedEffect(uiState, isRefreshing) {
        // Keying on isRefreshing as well as uiState re-checks the state whenever a pull starts.
        // The spinner is cleared once a Loaded or Error state arrives.
        if (isRefreshing && (uiState is DynamicUiState.Loaded || uiState is DynamicUiState.Error)) {
            // Error also clears the flag, so a failed refresh does not leave the indicator
            // spinning.
            isRefreshing = false
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        // 下拉刷新容器
        PullToRefreshBox(
            isRefreshing = isRefreshing,
            onRefresh = {
                isRefreshing = true
                viewModel.loadMoments(refresh = true)
            },
            modifier = Modifier.fillMaxSize(),
            state = pullToRefreshState,
            indicator = {
                PullToRefreshDefaults.Indicator(
                    state = pullToRefreshState,
                    isRefreshing = isRefreshing,
                    modifier = Modifier.align(Alignment.TopCenter)
                )
            }
        ) {
            // Binding uiState to a local lets the smart cast reach msg, moments and hasMore in
            // each branch.
            when (val state = uiState) {
                is DynamicUiState.Loading -> {
                    // 只有首次加载时才显示全屏加载
                    if (moments.isEmpty()) {
                        // The full-screen loader appears only when nothing has been loaded yet.
                        LoadingView()
                    } else {
                        // During a refresh or a load-more, the items already loaded stay on
                        // screen. The list is told that a load is in progress and that no more
                        // items are pending.
                        MomentList(
                            moments = moments,
                            listState = listState,
                            hasMore = false,
                            isLoadingMore = true,
                            onItemClick = { id -> navBackStack.add(NavKeyMomentDetail(id)) },
                            onLike = viewModel::likeMoment,
                            onComment = { id -> navBackStack.add(NavKeyMomentDetail(id, focusComment = true)) },
                            onDelete = viewModel::deleteMoment,
                            onAvatarClick = { uid -> navBackStack.add(NavKeyUserHome(uid)) }
                        )
                    }
                }

                is DynamicUiState.Error -> {
                    // Retry issues the same refreshing load as the first entry, whether the
                    // failure came from a refresh or a load-more.
                    ErrorView(
                        message = state.msg,
                        onRetry = { viewModel.loadMoments(refresh = true) }
                    )
                }

                is DynamicUiState.Loaded -> {
                    if (state.moments.isEmpty()) {
                        // An empty Loaded result shows a prompt that opens the publish page
                        // instead of a list.
                        EmptyView(onPublish = { navBackStack.add(NavKeyMomentPublish) })
                    } else {
                        // The view model's list, which a like updates in place (the Loaded state
                        // keeps the list as loaded).
                        MomentList(
                            moments = moments,
                            listState = listState,
                            hasMore = state.hasMore,
                            isLoadingMore = false,
                            onItemClick = { id -> navBackStack.add(NavKeyMomentDetail(id)) },
                            onLike = viewModel::likeMoment,
                            onComment = { id -> navBackStack.add(NavKeyMomentDetail(id, focusComment = true)) },
                            onDelete = viewModel::deleteMoment,
                            onAvatarClick = { uid -> navBackStack.add(NavKeyUserHome(uid)) }
                        )
                    }
                }
            }
        }
    }
}
