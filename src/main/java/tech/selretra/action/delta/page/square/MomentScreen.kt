/*
 * Hosts the moment feed inside a Scaffold whose floating action button pushes the publish
 * destination onto the shared back stack, which makes it the top page. The feed content gets the
 * same back stack and the Scaffold's inner padding, so it stays clear of the areas the Scaffold
 * reserves.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.navigation.NavKeyMomentPublish
import tech.selretra.action.delta.viewmodel.MomentViewModel

/**
 * 朋友圈页面入口 Composable。
 * 创建 Scaffold 作用域，管理右下角发布 FAB 按钮。
 * 点击发布按钮跳转至朋友圈发布页。
 *
 * @param navBackStack 导航栈，用于跳转朋友圈发布页
 */
@Composable
fun MomentScreen(navBackStack: NavBackStack<NavKey>) {
    // koinViewModel resolves MomentViewModel from Koin, scoped to the current ViewModelStoreOwner,
    // so the same instance is kept across recompositions.
    val viewModel: MomentViewModel = koinViewModel()

    Scaffold(
        floatingActionButton = {
            FloatingActionButton(
                onClick = { navBackStack.add(NavKeyMomentPublish) }
            ) {
                // The icon is tinted onPrimaryContainer to match the Material3 button's default
                // primaryContainer background.
                Icon(
                    imageVector = Icons.Filled.Add,
                    contentDescription = "发布朋友圈",
                    modifier = Modifier.size(24.dp),
                    tint = MaterialTheme.colorScheme.onPrimaryContainer
                )
            }
        }
    ) { innerPadding ->
        MomentContent(navBackStack, Modifier.padding(innerPadding))
    }
}
