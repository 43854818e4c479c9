/*
 * Collects a character's fields as local Compose state, sends them in one createCharacter call
 * together with the lorebook id the page was opened with, and then follows the view model's
 * createState flow. Loading disables the button and swaps its label for a spinner. Error shows the
 * message under the form. Success is reset on the view model before the page pops itself off the
 * back stack. The text fields hold raw input; trimming and the age conversion happen only when the
 * button is pressed.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.viewmodel.CreateCharacterState
import tech.selretra.action.delta.viewmodel.CreateCharacterViewModel

/**
 * Create a character for a lorebook (CreateCharacterViewModel adds it to the lorebook); the page
 * closes once the character is created.
 */
@Composable
fun CreateCharacterScreen(backStack: NavBackStack<NavKey>, lorebookId: Int) {
    // The instance comes from Koin's view-model scope, so createState is whatever that instance
    // already holds. If it is Success when this page is first composed, the effect below closes
    // the page at once.
    val viewModel = koinViewModel<CreateCharacterViewModel>()
    val createState by viewModel.createState.collectAsState()
    // The form values are held with plain remember. They survive recomposition but are rebuilt
    // empty whenever this composable leaves composition and comes back.
    var name by remember { mutableStateOf("") }
    var age by remember { mutableStateOf("") }
    // Gender starts as 女, which is one of the two chip values, so a gender is always selected and
    // the value sent is never empty.
    var gender by remember { mutableStateOf("女") }
    var description by remember { mutableStateOf("") }
    var personality by remember { mutableStateOf("") }
    var background by remember { mutableStateOf("") }
    var imageUrl by remember { mutableStateOf("") }

    // Keyed on createState, so the effect reruns for each new state value. The state is reset
    // before popping so the view model stops reporting Success; otherwise a later visit using the
    // same instance would close immediately.
    LaunchedEffect(createState) {
        if (createState is CreateCharacterState.Success) {
            viewModel.resetCreateState()
            // The OrNull form returns null instead of throwing when the stack is already empty.
            backStack.removeLastOrNull()
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "创建角色",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        // weight(1f) gives the scrolling form all the height left after the title bar and the
        // button, which keeps the button pinned at the bottom. verticalScroll comes before
        // padding, so the padding scrolls along with the fields.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            OutlinedTextField(
                value = name, onValueChange = { name = it },
                label = { Text("角色名") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Every edit drops non-digit characters, so typing or pasting "2a5" leaves "25".
                // The Number keyboard alone does not stop pasted text.
                OutlinedTextField(
                    value = age, onValueChange = { v -> age = v.filter { it.isDigit() } },
                    label = { Text("年龄") }, singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.weight(1f)
                )
                // Each click replaces gender with that chip's string, so exactly one of the two
                // chips shows as selected.
                listOf("男", "女").forEach { g ->
                    FilterChip(selected = gender == g, onClick = { gender = g }, label = { Text(g) })
                }
            }
            OutlinedTextField(
                value = description, onValueChange = { description = it },
                label = { Text("角色描述") }, modifier = Modifier.fillMaxWidth().height(120.dp)
            )
            OutlinedTextField(
                value = personality, onValueChange = { personality = it },
                label = { Text("性格") }, modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = background, onValueChange = { background = it },
                label = { Text("背景故事") }, modifier = Modifier.fillMaxWidth().height(120.dp)
            )
            OutlinedTextField(
                value = imageUrl, onValueChange = { imageUrl = it },
                label = { Text("头像地址") }, singleLine = true, modifier = Modifier.fillMaxWidth()
            )
            (createState as? CreateCharacterState.Error)?.let {
                // This text appears only while the state is Error. It stays while the user edits
                // and disappears when the next state replaces the error.
                Text(it.message, color = MaterialTheme.colorScheme.error)
            }
        }
        // Derived from createState on every recomposition. Disabling the button while it is true
        // keeps repeated taps from sending a second create request.
        val loading = createState is CreateCharacterState.Loading
        // Nothing is validated here, so an empty name is sent as an empty string. Age goes through
        // toIntOrNull: an empty field sends 0, and a digit string too long for Int, such as
        // "99999999999", also sends 0 instead of throwing.
        Button(
            onClick = {
                viewModel.createCharacter(
                    name = name.trim(),
                    age = age.toIntOrNull() ?: 0,
                    gender = gender,
                    description = description.trim(),
                    personality = personality.trim(),
                    background = background.trim(),
                    imageUrl = imageUrl.trim(),
                    lorebookId = lorebookId
                )
            },
            enabled = !loading,
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            if (loading) CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp) else Text("创建")
        }
    }
}
