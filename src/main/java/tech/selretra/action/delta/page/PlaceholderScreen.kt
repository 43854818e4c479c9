/*
 * Fills a navigation destination with just a back title bar and the given subtitle, centred in the
 * rest of the screen.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton

/**
 * A destination that has no screen yet: its title bar (back pops the stack) and a short line
 * saying what the page is for.
 */
@Composable
fun PlaceholderScreen(backStack: NavBackStack<NavKey>, title: String, subtitle: String) {
    Column(modifier = Modifier.fillMaxSize()) {
        // removeLastOrNull does nothing on an empty stack instead of throwing, so a back tap can
        // never crash here.
        CustomTitleBar(
            title = title,
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        Column(
            modifier = Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The subtitle is the only content, centred both ways inside the 24dp padding.
            Text(text = subtitle, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
