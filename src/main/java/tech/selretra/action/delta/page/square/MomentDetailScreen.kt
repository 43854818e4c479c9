/*
 * Shows one moment in detail, with its like control, its list of comments and an inline composer
 * for a new comment or a reply. All state lives in remembered Compose state inside the screen.
 * loadDetail fetches the moment and its replies; it runs on first composition, from the error
 * view's retry and after each successful comment. A like updates the card before the request and
 * puts the earlier snapshot back on a non-200 code. ReplyItem draws one comment and reports a tap
 * on its reply label, which switches the composer into reply mode.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import tech.selretra.action.delta.navigation.NavKeyUserHome
import tech.selretra.action.delta.network.MomentApi
import tech.selretra.action.delta.network.dto.MomentDto
import tech.selretra.action.delta.network.dto.ReplyDto

/**
 * 说说详情页
 *
 * @param navBackStack 导航返回栈
 * @param momentId 说说 ID
 * @param focusComment 是否聚焦评论输入框
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MomentDetailScreen(
    navBackStack: NavBackStack<NavKey>,
    momentId: Int,
    focusComment: Boolean = false,
) {
    // The MomentApi instance is resolved from Koin, so the screen needs that binding registered
    // before it composes.
    val momentApi: MomentApi = koinInject()
    val scope = rememberCoroutineScope()

    // The screen starts in the loading state, so the first frame shows LoadingView before the
    // LaunchedEffect has started any request.
    var isLoading by remember { mutableStateOf(true) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    var moment by remember { mutableStateOf<MomentDto?>(null) }
    var replies by remember { mutableStateOf(listOf<ReplyDto>()) }

    // Because remember has no key, focusComment only sets the initial visibility, and a later
    // change to the argument does not reopen the composer.
    var showCommentInput by remember { mutableStateOf(focusComment) }
    var commentText by remember { mutableStateOf("") }
    var isSubmitting by remember { mutableStateOf(false) }
    // A null target means a top-level comment. Tapping a reply sets the target to that reply's
    // commentUserId, and replyPlaceholder is kept in step with it.
    var replyTargetUserId by remember { mutableStateOf<Int?>(null) }
    var replyPlaceholder by remember { mutableStateOf("说点什么...") }

    // The request runs in the composition's scope, and the old error is cleared before it starts.
    // The loading flag is reset after either branch, so a failed load lands on ErrorView rather
    // than the spinner.
    fun loadDetail() {
        scope.launch {
            isLoading = true
            errorMessage = null
            val response = momentApi.getMomentDetail(momentId)
            // Success needs both a 200 code and non-null data. A 200 with null data takes the
            // error branch, and a null replysList becomes an empty list.
            if (response.code == 200 && response.data != null) {
                moment = response.data.momentModel
                replies = response.data.replysList ?: emptyList()
            } else {
                errorMessage = response.message ?: "加载失败"
            }
            isLoading = false
        }
    }

    // Keyed on momentId, so recompositions with the same id do not refetch, but a new id loads
    // again.
    LaunchedEffect(momentId) {
        loadDetail()
    }

    Scaffold(
        modifier = Modifier.fillMaxSize(),
        topBar = {
            TopAppBar(
                title = { Text("说说详情") },
                navigationIcon = {
                    IconButton(onClick = { navBackStack.removeLastOrNull() }) {
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                    titleContentColor = MaterialTheme.colorScheme.onSurface,
                ),
            )
        },
        containerColor = Color(0xFFF2F2F2),
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The branches are checked in order: loading first, then error, then content. If none
            // matches, for example when moment is null with no error, the column stays empty.
            when {
                isLoading -> LoadingView()
                // The fallback text is needed because a delegated var cannot be smart-cast after
                // the null check.
                errorMessage != null -> ErrorView(errorMessage ?: "加载失败") { loadDetail() }
                moment != null -> {
                    // Card clicks and deletes do nothing on this screen. A user tap pushes that
                    // author's home page onto the back stack.
                    MomentCardItem(
                        moment = moment!!,
                        onCardClick = {},
                        onLikeClick = {
                            val prev = moment ?: return@MomentCardItem
                            val action = if (prev.isZan) 0 else 1
                            // Optimistic update, rolled back if the request fails
                            moment = prev.copy(
                                isZan = !prev.isZan,
                                zanNum = (if (prev.isZan) prev.zanNum - 1 else prev.zanNum + 1).coerceAtLeast(0),
                            )
                            scope.launch {
                                // The action is taken from the state before the toggle. Example:
                                // isZan false and zanNum 3 show as true and 4 at once and send 1;
                                // unliking from 0 stays at 0 because of coerceAtLeast. A non-200
                                // code restores the whole earlier snapshot.
                                val response = momentApi.likeMoment(momentId, action)
                                if (response.code != 200) {
                                    moment = prev
                                }
                            }
                        },
                        onCommentClick = {
                            showCommentInput = true
                            replyTargetUserId = null
                            replyPlaceholder = "说点什么..."
                        },
                        onDeleteClick = {},
                        onUserClick = {
                            navBackStack.add(NavKeyUserHome(moment!!.userId))
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Spacer(modifier = Modifier.height(24.dp))
                    // The header and list appear only when there are replies, but the composer
                    // below is still shown when the list is empty.
                    if (replies.isNotEmpty()) {
                        Text(
                            text = "全部评论",
                            style = MaterialTheme.typography.titleMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Every reply is composed at once inside the scrolling column. Each row's
                        // tap opens the composer aimed at that row's commenter.
                        replies.forEach { reply ->
                            ReplyItem(
                                reply = reply,
                                onReplyClick = {
                                    showCommentInput = true
                                    replyTargetUserId = reply.commentUserId
                                    replyPlaceholder = "回复 @${reply.commentUserNickname}"
                                },
                            )
                            Spacer(modifier = Modifier.height(12.dp))
                        }
                    }
                    if (showCommentInput) {
                        // The field is disabled during a request, so the text cannot change while
                        // it is being sent.
                        OutlinedTextField(
                            value = commentText,
                            onValueChange = { commentText = it },
                            modifier = Modifier.fillMaxWidth(),
                            placeholder = { Text(replyPlaceholder) },
                            enabled = !isSubmitting,
                        )
                        Spacer(modifier = Modifier.height(12.dp))
                        // Blank text is ignored and the rest is trimmed, so "  hi " is sent as
                        // "hi". The enabled check below also blocks a second tap while a request
                        // is running.
                        Button(
                            onClick = {
                                if (commentText.isBlank()) return@Button
                                val content = commentText.trim()
                                isSubmitting = true
                                scope.launch {
                                    // replyId is sent as 0 when no reply target is chosen, so
                                    // 0 marks a top-level comment rather than a reply to a user.
                                    val response = momentApi.commentMoment(
                                        momentId = momentId,
                                        content = content,
                                        replyId = replyTargetUserId ?: 0,
                                    )
                                    // On success the composer is reset to a top-level comment and
                                    // the detail is reloaded. The reload sets isLoading, so the
                                    // content is briefly replaced by the loading view.
                                    if (response.code == 200) {
                                        commentText = ""
                                        showCommentInput = false
                                        replyTargetUserId = null
                                        replyPlaceholder = "说点什么..."
                                        loadDetail()
                                    } else {
                                        // On failure the text and target are kept, but setting
                                        // errorMessage makes the when above show ErrorView in
                                        // place of the content until a retry succeeds.
                                        errorMessage = response.message ?: "评论失败"
                                    }
                                    // This is cleared in both branches, so the field and button
                                    // become usable again.
                                    isSubmitting = false
                                }
                            },
                            enabled = commentText.isNotBlank() && !isSubmitting,
                        ) {
                            Text(if (isSubmitting) "发送中..." else "发送")
                        }
                        Spacer(modifier = Modifier.height(8.dp))
                        // The nickname is found by matching the target id against the loaded
                        // replies; the first match wins, and no match leaves an empty name after
                        // "@".
                        if (replyTargetUserId != null) {
                            Text(
                                text = "正在回复 @${ replies.firstOrNull { it.commentUserId == replyTargetUserId }?.commentUserNickname ?: ""}，点击此处取消",
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(vertical = 4.dp)
                                    .clickable {
                                        // Cancelling clears only the target and placeholder. The
                                        // typed text and the open composer are kept, so the text
                                        // is then sent as a top-level comment.
                                        replyTargetUserId = null
                                        replyPlaceholder = "说点什么..."
                                    },
                                color = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one comment as a name line, the content and a reply label. Only that label is clickable,
 * not the whole row.
 */
@Composable
private fun ReplyItem(reply: ReplyDto, onReplyClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = buildString {
                append(reply.commentUserNickname)
                // When replyUserNickname is null, the header shows just the commenter; otherwise
                // it reads "commenter 回复 @target".
                if (reply.replyUserNickname != null) {
                    append(" 回复 ")
                    append("@${reply.replyUserNickname}")
                }
            },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(modifier = Modifier.height(4.dp))
        Text(
            text = reply.content,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurface,
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "回复",
            modifier = Modifier
                .padding(vertical = 4.dp)
                .clickable(onClick = onReplyClick),
            color = MaterialTheme.colorScheme.primary,
        )
    }
}
