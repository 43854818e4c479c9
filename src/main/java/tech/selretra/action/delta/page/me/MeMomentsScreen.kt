/*
 * Shows the signed-in user's own moments, with back and publish buttons in the title bar. The user
 * id comes from UserService as a string and must parse as an integer; without one, only a sign-in
 * prompt is shown and nothing is loaded. The loading, error, empty and loaded views follow
 * MomentViewModel's uiState. Taps on a moment, its comment button or an avatar push a detail or
 * user-home key onto the back stack.
 */
package tech.selretra.action.delta.page.me

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.navigation.NavKeyMomentDetail
import tech.selretra.action.delta.navigation.NavKeyMomentPublish
import tech.selretra.action.delta.navigation.NavKeyUserHome
import tech.selretra.action.delta.page.square.EmptyView
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.page.square.MomentList
import tech.selretra.action.delta.viewmodel.DynamicUiState
import tech.selretra.action.delta.viewmodel.MomentViewModel

/**
 * "我的瞬间": the signed-in user's own moments (MomentViewModel.loadUserMoments).
 */
@Composable
fun MeMomentsScreen(backStack: NavBackStack<NavKey>) {
    // koinViewModel ties the view model to the current owner, so it survives recomposition.
    val viewModel = koinViewModel<MomentViewModel>()
    val userService = koinInject<UserService>()
    val uiState by viewModel.uiState.collectAsState()
    // A missing or non-numeric id gives null: "42" parses to 42, while an empty string gives null.
    val myId = userService.getMyId().toIntOrNull()
    // Keyed on the parsed id, so loading runs once on entry and again only if the id changes; a
    // null id loads nothing.
    LaunchedEffect(myId) { if (myId != null) viewModel.loadUserMoments(myId) }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "我的瞬间",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            ),
            rightButtons = listOf(
                TitleBarButton(icon = Icons.Default.Add, contentDescription = "发布", onClick = { backStack.add(NavKeyMomentPublish) })
            )
        )
        if (myId == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("请先登录", color = Color.Gray) }
            // Returns from the Column lambda, so the state views below are not drawn while the
            // title bar above still is.
            return@Column
        }
        // uiState is copied to a local value so that the smart cast to each state type works
        // inside its branch.
        when (val state = uiState) {
            is DynamicUiState.Loading -> LoadingView()
            is DynamicUiState.Error -> ErrorView(state.msg) { viewModel.loadUserMoments(myId) }
            is DynamicUiState.Loaded -> if (state.moments.isEmpty()) {
                EmptyView(onPublish = { backStack.add(NavKeyMomentPublish) })
            } else {
                // hasMore and isLoadingMore are fixed to false, so the loaded moments are shown as
                // one list without paging.
                MomentList(
                    moments = state.moments,
                    listState = rememberLazyListState(),
                    hasMore = false,
                    isLoadingMore = false,
                    onItemClick = { id -> backStack.add(NavKeyMomentDetail(id)) },
                    onLike = viewModel::likeMoment,
                    onComment = { id -> backStack.add(NavKeyMomentDetail(id, focusComment = true)) },
                    onDelete = viewModel::deleteMoment,
                    onAvatarClick = { uid -> backStack.add(NavKeyUserHome(uid)) }
                )
            }
        }
    }
}
