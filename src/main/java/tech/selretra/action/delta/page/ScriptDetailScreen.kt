/*
 * Shows one script's detail, loaded by ScriptDetailViewModel from scriptId as a Loading, Error or
 * Loaded state. The title bar uses the scriptTitle passed in, so it is filled before the load
 * finishes. In the Loaded state, a scrollable body sits above a fixed "创建对戏" button. That button
 * puts the loaded detail into SharedDraftViewModel and pushes the create-dialogue key carrying the
 * same detail.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.navigation.NavKeyCreateDialogue
import tech.selretra.action.delta.page.square.ErrorView
import tech.selretra.action.delta.page.square.LoadingView
import tech.selretra.action.delta.viewmodel.ScriptDetailUiState
import tech.selretra.action.delta.viewmodel.ScriptDetailViewModel
import tech.selretra.action.delta.viewmodel.SharedDraftViewModel
import tech.selretra.action.delta.widget.NetworkImage

/**
 * Script (lorebook) detail: cover, name, category, counts, tags and description; "创建对戏" hands
 * the script to the shared draft and opens the create-dialogue page.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ScriptDetailScreen(backStack: NavBackStack<NavKey>, scriptId: Int, scriptTitle: String) {
    val viewModel = koinViewModel<ScriptDetailViewModel>()
    // This is taken with koinInject rather than koinViewModel, so its instance and lifetime follow
    // its Koin definition, not this screen's ViewModel store.
    val draftViewModel = koinInject<SharedDraftViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    // The effect is keyed on scriptId, so a different id loads again. The error retry below calls
    // the same load with the same id.
    LaunchedEffect(scriptId) { viewModel.loadScriptDetail(scriptId) }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = scriptTitle,
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        // Binding uiState to a local val lets the when branches smart-cast state. A delegated
        // property cannot be smart-cast.
        when (val state = uiState) {
            is ScriptDetailUiState.Loading -> LoadingView()
            is ScriptDetailUiState.Error -> ErrorView(state.message) { viewModel.loadScriptDetail(scriptId) }
            is ScriptDetailUiState.Loaded -> {
                val detail = state.scriptDetail
                // weight(1f) gives the scrolling body only the height left after the title bar and
                // button. That keeps the button pinned at the bottom while the body scrolls.
                Column(modifier = Modifier.weight(1f).verticalScroll(rememberScrollState())) {
                    NetworkImage(
                        url = detail.bgIcon,
                        modifier = Modifier.fillMaxWidth().height(200.dp).background(Color.LightGray),
                        contentScale = ContentScale.Crop
                    )
                    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(detail.name, style = MaterialTheme.typography.titleLarge)
                        Text(
                            "${detail.catagory.name} · ${detail.fanCount} 关注 · ${detail.playedCount} 次演绎",
                            style = MaterialTheme.typography.labelMedium,
                            color = Color.Gray
                        )
                        // Skipping the FlowRow when there are no tags avoids an empty child, which
                        // would still add an extra 8dp gap from spacedBy.
                        if (detail.tags.isNotEmpty()) {
                            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The chips only display tag text; their onClick does nothing.
                                detail.tags.forEach { tag -> AssistChip(onClick = {}, label = { Text(tag.tag) }) }
                            }
                        }
                        Text(detail.desc, style = MaterialTheme.typography.bodyMedium)
                    }
                }
                // The draft is set before the key is pushed, and the key carries the detail as
                // well. The next page can therefore read the script from either place.
                Button(
                    onClick = {
                        draftViewModel.setScript(detail)
                        backStack.add(NavKeyCreateDialogue(detail))
                    },
                    modifier = Modifier.fillMaxWidth().padding(16.dp)
                ) {
                    Text("创建对戏")
                }
            }
        }
    }
}
