package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MenuBook
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.RssFeed
import androidx.compose.material.icons.filled.TheaterComedy
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.launch
import tech.selretra.action.delta.page.square.SquareScreen

private data class HomeTab(val label: String, val icon: ImageVector)

// Material icons stand in for the icon_grid/xiwen/yanyi/rss/wode drawables of the Compose
// resources, whose image files are not in the tree.
private val homeTabs = listOf(
    HomeTab("首页", Icons.Default.Home),
    HomeTab("戏文", Icons.Default.MenuBook),
    HomeTab("演绎", Icons.Default.TheaterComedy),
    HomeTab("广场", Icons.Default.RssFeed),
    HomeTab("我的", Icons.Default.Person),
)

/**
 * Home: five pages in a pager (the caller's pagerState, so the selected page survives leaving and
 * coming back) switched by the bottom tabs; the pages are not swiped.
 */
@Composable
fun HomePage(backStack: NavBackStack<NavKey>, pagerState: PagerState) {
    val scope = rememberCoroutineScope()
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                homeTabs.forEachIndexed { index, tab ->
                    val selected = pagerState.currentPage == index
                    NavigationBarItem(
                        selected = selected,
                        onClick = { scope.launch { pagerState.scrollToPage(index) } },
                        icon = {
                            Icon(
                                imageVector = tab.icon,
                                contentDescription = tab.label,
                                modifier = Modifier.size(24.dp)
                            )
                        },
                        label = { Text(tab.label) }
                    )
                }
            }
        }
    ) { padding ->
        HorizontalPager(
            state = pagerState,
            userScrollEnabled = false,
            modifier = Modifier.fillMaxSize().padding(padding)
        ) { page ->
            when (page) {
                0 -> HomeTabScreen(backStack)
                1 -> XiwenContent()
                2 -> ContactListContent(backStack)
                3 -> SquareScreen(navBackStack = backStack)
                else -> MeContent(backStack)
            }
        }
    }
}
