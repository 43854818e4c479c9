/*
 * Shows the application page for one RecruitmentCard and reacts to the ApplyUiState from
 * RecruitApplyViewModel. Loading shows a spinner. AlreadyJoined offers a button into the chat for
 * the card's id. CanApply lists the open roles as radio rows with a confirm button. The selected
 * role is kept locally as an avatarId. On confirm, the view model's apply gets the card, that id
 * and a callback that pushes the chat page; any failure message comes from the separate applyError
 * flow.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CircleAvatarById
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.navigation.NavKeyChat
import tech.selretra.action.delta.viewmodel.ApplyUiState
import tech.selretra.action.delta.viewmodel.RecruitApplyViewModel

/**
 * Apply to a recruitment: pick one of the open roles. A user already in the cast is told so and
 * can go straight to the theater chat.
 */
@Composable
fun RecruitApplyScreen(
    backStack: NavBackStack<NavKey>,
    recruitCard: RecruitmentCard
) {
    val viewModel = koinViewModel<RecruitApplyViewModel>()
    val uiState by viewModel.uiState.collectAsState()
    val applyError by viewModel.applyError.collectAsState()
    // Only on the first visit: coming back from the chat keeps the state a join has set.
    LaunchedEffect(recruitCard) { if (uiState is ApplyUiState.Loading) viewModel.initWithCard(recruitCard) }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "报名",
            subtitle = recruitCard.title,
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        // Reading uiState into a local val lets each branch smart-cast it and use its own
        // recruitCard and roles.
        when (val state = uiState) {
            is ApplyUiState.Loading -> LoadingView()
            is ApplyUiState.AlreadyJoined -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text("你已加入该演绎")
                    Button(onClick = { backStack.add(NavKeyChat(state.recruitCard.id)) }) { Text("进入演绎") }
                }
            }
            is ApplyUiState.CanApply -> {
                // The selection is keyed on state, so a new CanApply value from the view model
                // clears it and nothing stays picked from an older role list.
                var selected by remember(state) { mutableStateOf<String?>(null) }
                // With no open roles the page shows only the full notice and no confirm button, so
                // apply cannot be reached.
                if (state.availableRoles.isEmpty()) {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        Text("角色已满", color = Color.Gray)
                    }
                } else {
                    // The weight gives the list all the height left in the column, which keeps the
                    // error text and confirm button at the bottom.
                    LazyColumn(
                        modifier = Modifier.weight(1f).fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        items(state.availableRoles) { role ->
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .clickable { selected = role.avatarId }
                                    .padding(horizontal = 16.dp, vertical = 8.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // A role counts as selected when its avatarId equals the stored
                                // one, and that avatarId is what gets sent to apply.
                                RadioButton(selected = selected == role.avatarId, onClick = { selected = role.avatarId })
                                CircleAvatarById(avatarId = role.avatarId, name = "", size = 44.dp, showName = false)
                                Spacer(Modifier.width(12.dp))
                                Column {
                                    Text(role.costumeName, style = MaterialTheme.typography.titleSmall)
                                    Text(role.costumeDescription, style = MaterialTheme.typography.bodySmall, color = Color.Gray)
                                }
                            }
                        }
                    }
                    // This text shows only while applyError is not null, and it sits between the
                    // list and the button.
                    applyError?.let { Text(it, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp)) }
                    Button(
                        onClick = { viewModel.apply(state.recruitCard, selected!!) { backStack.add(NavKeyChat(state.recruitCard.id)) } },
                        enabled = selected != null,
                        modifier = Modifier.fillMaxWidth().padding(16.dp)
                    ) {
                        Text("确认报名")
                    }
                }
            }
        }
    }
}
