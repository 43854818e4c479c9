/*
 * Shows one user's home page: a header with avatar and name over that user's moments. The moments
 * are loaded by MomentViewModel for userId. isMe, from UserService, decides the title and where
 * the name comes from. The avatar is always taken from the first loaded moment. Likes and deletes
 * go to the view model, while item and comment taps push moment-detail keys.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.navigation.NavKeyMomentDetail
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.page.square.MomentList
import tech.selretra.action.delta.viewmodel.DynamicUiState
import tech.selretra.action.delta.viewmodel.MomentViewModel
import tech.selretra.action.delta.widget.NetworkImage

/**
 * A user's home page: avatar and name over the user's moments. The name and avatar come from the
 * signed-in profile for the own page and from the user's moments otherwise.
 */
@Composable
fun UserHomeScreen(backStack: NavBackStack<NavKey>, userId: Int) {
    val viewModel = koinViewModel<MomentViewModel>()
    val userService = koinInject<UserService>()
    val uiState by viewModel.uiState.collectAsState()
    // The effect is keyed on userId, so a different user loads again. The error retry calls the
    // same load.
    LaunchedEffect(userId) { viewModel.loadUserMoments(userId) }

    // getMyId is compared with userId as a string, so user 42 counts as the own page only when
    // getMyId returns exactly "42".
    val isMe = userService.getMyId() == userId.toString()
    // This is null while loading, on error, or when the user has no moments.
    val firstMoment = (uiState as? DynamicUiState.Loaded)?.moments?.firstOrNull()
    // On the own page the stored name is used. Elsewhere it is the first moment's nickname, which
    // stays empty until moments load and remains empty when there are none.
    val name = if (isMe) userService.getMyName() else firstMoment?.nickname ?: ""
    // The avatar comes from the first moment on the own page too, so the header shows no image
    // while moments are loading or when the list is empty.
    val avatar = firstMoment?.avatar

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = if (isMe) "我的主页" else "个人主页",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        Row(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            NetworkImage(
                url = avatar,
                modifier = Modifier.size(64.dp).clip(CircleShape).background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Text(name, style = MaterialTheme.typography.titleLarge)
        }
        // Binding to a local val lets the branches smart-cast the state.
        when (val state = uiState) {
            is DynamicUiState.Loading -> LoadingView()
            is DynamicUiState.Error -> ErrorView(state.msg) { viewModel.loadUserMoments(userId) }
            is DynamicUiState.Loaded -> if (state.moments.isEmpty()) {
                // A loaded but empty list shows a centred "还没有动态" instead of the list.
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("还没有动态", color = Color.Gray) }
            } else {
                // hasMore and isLoadingMore are both false, so the list shows exactly the loaded
                // moments without paging. Avatar taps do nothing here.
                MomentList(
                    moments = state.moments,
                    listState = rememberLazyListState(),
                    hasMore = false,
                    isLoadingMore = false,
                    onItemClick = { id -> backStack.add(NavKeyMomentDetail(id)) },
                    onLike = viewModel::likeMoment,
                    onComment = { id -> backStack.add(NavKeyMomentDetail(id, focusComment = true)) },
                    onDelete = viewModel::deleteMoment,
                    onAvatarClick = { }
                )
            }
        }
    }
}
