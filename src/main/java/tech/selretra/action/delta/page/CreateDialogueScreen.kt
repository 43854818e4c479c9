/*
 * Builds a theater draft from a script detail and commits it through a SharedDraftViewModel
 * obtained with koinInject; that view model's createState decides what the page shows. The script
 * is handed to the draft in an effect keyed on the script. The user then fills in the title
 * (prefilled with the script name), the plot and their own role, either by tapping one of the
 * script's role chips, which copies that role's id, name and description, or by typing. On commit,
 * every script role not picked is sent as an other role. On Success this page is replaced by the
 * chat for the returned data, and then the draft is cleared.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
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
import androidx.compose.material3.FilterChip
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
import org.koin.compose.koinInject
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.im.UserService
import tech.selretra.action.delta.model.ScriptRole
import tech.selretra.action.delta.navigation.NavKeyChat
import tech.selretra.action.delta.network.dto.ScriptDetailDto
import tech.selretra.action.delta.viewmodel.SharedDraftViewModel
import tech.selretra.action.delta.viewmodel.UiState

/**
 * Create a dialogue (theater) from a script: title, plot and the role the user plays (picked from
 * the script's roles, or typed); the script's other roles go in as open costumes. The draft is
 * committed through SharedDraftViewModel; on success the new theater's chat opens in place of this
 * page.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CreateDialogueScreen(backStack: NavBackStack<NavKey>, script: ScriptDetailDto) {
    // Obtained with koinInject rather than through a view-model scope, so nothing here ties its
    // lifetime to this page. The effect below clears the draft explicitly after navigating.
    val draftViewModel = koinInject<SharedDraftViewModel>()
    val userService = koinInject<UserService>()
    val createState by draftViewModel.createState.collectAsState()
    // Reruns only when a different script is passed, so ordinary recompositions do not set the
    // script again.
    LaunchedEffect(script) { draftViewModel.setScript(script) }

    // The title is seeded from the script name only once, because remember has no key; a later
    // script argument does not refresh it.
    var title by remember { mutableStateOf(script.name) }
    var content by remember { mutableStateOf("") }
    var roleName by remember { mutableStateOf("") }
    var roleDescription by remember { mutableStateOf("") }
    // 0 means no chip is picked. At commit, an id that is not positive becomes an empty id string.
    var myRoleId by remember { mutableStateOf(0) }

    // On Success the steps run in the order pop, push, clear. NavKeyChat takes this page's place,
    // so going back from the chat returns to the page that opened this one.
    LaunchedEffect(createState) {
        // Copied into a local val so it can be smart-cast to UiState.Success; a delegated property
        // cannot be smart-cast.
        val state = createState
        if (state is UiState.Success) {
            backStack.removeLastOrNull()
            backStack.add(NavKeyChat(state.data))
            draftViewModel.clear()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "创建对戏",
            subtitle = script.name,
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
                value = title, onValueChange = { title = it },
                label = { Text("标题") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = content, onValueChange = { content = it },
                label = { Text("剧情") }, modifier = Modifier.fillMaxWidth().height(160.dp)
            )
            // With no roles in the script the chip row is skipped, and the role can only be typed.
            if (script.roles.isNotEmpty()) {
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Tapping a chip overwrites any typed name and description. Editing them
                    // afterwards keeps myRoleId, so the commit pairs the chip's id and avatar with
                    // the edited text.
                    script.roles.forEach { role ->
                        FilterChip(
                            selected = myRoleId == role.id,
                            onClick = { myRoleId = role.id; roleName = role.name; roleDescription = role.desc },
                            label = { Text(role.name) }
                        )
                    }
                }
            }
            OutlinedTextField(
                value = roleName, onValueChange = { roleName = it },
                label = { Text("我的角色") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = roleDescription, onValueChange = { roleDescription = it },
                label = { Text("角色介绍") }, modifier = Modifier.fillMaxWidth()
            )
            (createState as? UiState.Error)?.let {
                Text(it.message, color = MaterialTheme.colorScheme.error)
            }
        }
        // While loading, the button shows a spinner and ignores taps.
        val loading = createState is UiState.Loading
        // The button is also disabled until both title and role name are non-blank. If role id 7
        // is picked, myRole gets id "7" and that role's avatar, and otherRoles holds every other
        // role. If nothing is picked, the id and imageUrl are empty strings and all of the
        // script's roles go into otherRoles.
        Button(
            onClick = {
                draftViewModel.commitDraft(
                    title = title.trim(),
                    content = content.trim(),
                    myRole = ScriptRole(
                        id = if (myRoleId > 0) myRoleId.toString() else "",
                        name = roleName.trim(),
                        description = roleDescription.trim(),
                        imageUrl = script.roles.firstOrNull { it.id == myRoleId }?.avatar ?: ""
                    ),
                    otherRoles = script.roles.filter { it.id != myRoleId }
                        .map { ScriptRole(id = it.id.toString(), name = it.name, description = it.desc, imageUrl = it.avatar) },
                    currentUserId = userService.getMyId(),
                    onFinish = {}
                )
            },
            enabled = !loading && title.isNotBlank() && roleName.isNotBlank(),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            if (loading) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text("创建")
        }
    }
}
