/*
 * Shows the user's badges as a three-column grid under a title bar with a back button. Profile
 * state comes from a ProfileViewModel supplied by Koin, whose userInfo, isLoading and errorMessage
 * flows are collected as Compose state. On first composition it requests a profile load only when
 * no user info is held yet. It then folds the three flows into one BadgeUiState that chooses among
 * four bodies, and the error body's retry button repeats the same load call.
 */
package tech.selretra.action.delta.page.me

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import org.koin.compose.koinInject
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.network.TokenManager
import tech.selretra.action.delta.viewmodel.ProfileViewModel
import tech.selretra.action.delta.widget.NetworkImageWithLoading

@Composable
fun BadgeScreen(onBackClick: () -> Unit) {
    // koinInject resolves the view model from the Koin container, so this screen reads whatever
    // profile state that instance already holds.
    val model: ProfileViewModel = koinInject()
    val userInfo by model.userInfo.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val errorMessage by model.errorMessage.collectAsState()

    // The Unit key runs this block once per entry into composition; recompositions caused by the
    // collected flows do not restart it.
    LaunchedEffect(Unit) {
        // When userInfo is already set, no load is requested, so the badges refresh only through
        // the retry button.
        if (userInfo == null) {
            model.loadProfileData(TokenManager.getAccessToken())
        }
    }

    // The checks run in order, so loading takes precedence over a stale error and an error over
    // empty data; for example, isLoading false, no error and userInfo null gives Empty.
    val uiState = when {
        isLoading -> BadgeUiState.Loading
        // The elvis fallback is needed because a delegated property cannot be smart-cast to
        // non-null after the null check.
        errorMessage != null -> BadgeUiState.Error(errorMessage ?: "")
        // isNullOrEmpty covers a missing user as well as a null or empty badge list.
        userInfo?.badges.isNullOrEmpty() -> BadgeUiState.Empty
        else -> BadgeUiState.Loaded(userInfo?.badges ?: emptyList())
    }

    Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF8F9FA))) {
        CustomTitleBar(
            title = "徽章",
            leftButton = TitleBarButton(Icons.Default.ArrowBack, "back", onBackClick)
        )
        when (uiState) {
            is BadgeUiState.Loading -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("加载中…", style = MaterialTheme.typography.bodyMedium)
                }
            }
            is BadgeUiState.Empty -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("暂无徽章", style = MaterialTheme.typography.bodyMedium)
                }
            }
            is BadgeUiState.Error -> {
                Column(
                    modifier = Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(uiState.message, color = Color.Red, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
                    Button(onClick = { model.loadProfileData(TokenManager.getAccessToken()) }) { Text("重试") }
                }
            }
            is BadgeUiState.Loaded -> {
                val list = uiState.badges
                // GridCells.Fixed(3) splits the width into three equal columns, so seven badges
                // fill rows of three, three and one.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(3),
                    modifier = Modifier.fillMaxWidth(),
                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(list) { b ->
                        Card {
                            Column(
                                modifier = Modifier.fillMaxWidth().padding(12.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp),
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // A missing icon or name falls back to an empty string, so every
                                // cell keeps the same layout.
                                NetworkImageWithLoading(url = b.icon ?: "", modifier = Modifier.size(72.dp))
                                Text(b.name ?: "", textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
                            }
                        }
                    }
                }
            }
        }
    }
}
