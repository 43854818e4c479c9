/*
 * Lets the user write a text moment and send it through MomentViewModel. Two remembered states
 * drive the page: content holds the typed text, and published records that a send happened. An
 * effect watches published together with the view model's uiState and pops the page once both
 * conditions hold. Leaving the screen therefore waits on the state flow rather than following the
 * tap directly.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.viewmodel.DynamicUiState
import tech.selretra.action.delta.viewmodel.MomentViewModel

/**
 * Publish a text moment; sending posts it through MomentViewModel and closes the page once the
 * view model has reloaded the list after the post (closing at once would cancel the post with the
 * page's view model).
 */
@Composable
fun AddMomentScreen(backStack: NavBackStack<NavKey>) {
    val viewModel = koinViewModel<MomentViewModel>()
    var content by remember { mutableStateOf("") }
    var published by remember { mutableStateOf(false) }
    val uiState by viewModel.uiState.collectAsState()
    // The effect restarts whenever either key changes. It pops only when published is true and the
    // state is Loaded; any other combination does nothing.
    LaunchedEffect(published, uiState) {
        if (published && uiState is DynamicUiState.Loaded) backStack.removeLastOrNull()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "发布动态",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            ),
            rightButtons = listOf(
                TitleBarButton(
                    icon = Icons.Default.Send,
                    contentDescription = "发布",
                    onClick = {
                        if (content.isNotBlank()) {
                            viewModel.publishMoment(content.trim())
                            // This is set after the call so the effect sees the post as started.
                            // It is never reset, so the page closes on the next Loaded state.
                            published = true
                        }
                    }
                )
            )
        )
        OutlinedTextField(
            value = content,
            onValueChange = { content = it },
            placeholder = { Text("分享你的新鲜事...") },
            modifier = Modifier.fillMaxWidth().height(200.dp).padding(16.dp)
        )
    }
}
