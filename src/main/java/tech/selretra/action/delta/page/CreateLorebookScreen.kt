/*
 * Gathers a lorebook's name, description, cover URL and tag text into local state and sends them
 * through LorebookViewModel.createLorebook, then follows its createState flow. Loading disables
 * the button and shows a spinner, and Error prints the message under the fields. On Success the
 * state is reset and the page pops itself; if a lorebook came back, character creation for that
 * lorebook's id is pushed in its place, so going back from there skips this form.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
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
import tech.selretra.action.delta.navigation.NavKeyCreateCharacter
import tech.selretra.action.delta.viewmodel.CreateLorebookState
import tech.selretra.action.delta.viewmodel.LorebookViewModel

/**
 * Create a lorebook (script): name, description, cover URL and tags. When the server returns the
 * new lorebook the page is replaced by character creation for it; otherwise it just closes.
 */
@Composable
fun CreateLorebookScreen(backStack: NavBackStack<NavKey>) {
    // Resolved from Koin's view-model scope, so createState reflects that instance's current value
    // as soon as the page is composed.
    val viewModel = koinViewModel<LorebookViewModel>()
    val createState by viewModel.createState.collectAsState()
    var name by remember { mutableStateOf("") }
    var description by remember { mutableStateOf("") }
    var bgIcon by remember { mutableStateOf("") }
    // The tags stay one raw string until submit, when they are split.
    var tags by remember { mutableStateOf("") }

    // Keyed on createState. The reset comes first, so each Success is consumed once and a later
    // visit does not navigate again.
    LaunchedEffect(createState) {
        val state = createState
        if (state is CreateLorebookState.Success) {
            viewModel.resetCreateState()
            // Popping before pushing makes the character page replace this one. If lorebook is
            // null, only the pop happens and the user lands on the previous page.
            backStack.removeLastOrNull()
            state.lorebook?.let { backStack.add(NavKeyCreateCharacter(it.id)) }
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "创建剧本",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = name, onValueChange = { name = it },
                label = { Text("剧本名称") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = description, onValueChange = { description = it },
                label = { Text("剧本描述") }, modifier = Modifier.fillMaxWidth().height(160.dp)
            )
            // Called bgIcon here and passed under that name; the label shows it is the cover image
            // address.
            OutlinedTextField(
                value = bgIcon, onValueChange = { bgIcon = it },
                label = { Text("封面图片地址") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = tags, onValueChange = { tags = it },
                label = { Text("标签（逗号分隔）") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            (createState as? CreateLorebookState.Error)?.let {
                Text(it.message, color = MaterialTheme.colorScheme.error)
            }
        }
        // While loading, the button is disabled and shows a spinner in place of its label.
        val loading = createState is CreateLorebookState.Loading
        // Nothing is validated before sending, so an empty name goes through. Tags are split on
        // both the ASCII comma and the full-width "，", trimmed, and stripped of empties: "a, b，，c
        // " gives [a, b, c], and an empty field gives an empty list.
        Button(
            onClick = {
                viewModel.createLorebook(
                    name = name.trim(),
                    description = description.trim(),
                    bgIcon = bgIcon.trim(),
                    tags = tags.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }
                )
            },
            enabled = !loading,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            if (loading) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text("创建")
        }
    }
}
