/*
 * Lays out the app's home as a Scaffold whose bottom NavigationBar drives a HorizontalPager
 * through a PagerState owned by the caller. homeTabs fixes the tab order, and the pager matches
 * page indexes against that same order to pick each page's content, so the two must stay aligned.
 * The selected tab is read from pagerState.currentPage, so the bar keeps no state of its own and
 * always follows the pager.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import delta.composeapp.generated.resources.Res
import delta.composeapp.generated.resources.icon_grid_on
import delta.composeapp.generated.resources.icon_grid_un
import delta.composeapp.generated.resources.icon_rss_on
import delta.composeapp.generated.resources.icon_rss_un
import delta.composeapp.generated.resources.icon_wode_on
import delta.composeapp.generated.resources.icon_wode_un
import delta.composeapp.generated.resources.icon_xiwen_on
import delta.composeapp.generated.resources.icon_xiwen_un
import delta.composeapp.generated.resources.icon_yanyi_on
import delta.composeapp.generated.resources.icon_yanyi_un
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.painterResource
import tech.selretra.action.delta.page.square.SquareScreen

// A tab's icon: the _on drawable while it is selected, the _un one otherwise.
private data class HomeTab(val label: String, val iconOn: DrawableResource, val iconUn: DrawableResource)

/**
 * The position in this list is the page index the pager renders, 0 to 4; reordering tabs without
 * reordering the when below would mismatch tabs and pages.
 */
private val homeTabs = listOf(
    HomeTab("首页", Res.drawable.icon_grid_on, Res.drawable.icon_grid_un),
    HomeTab("戏文", Res.drawable.icon_xiwen_on, Res.drawable.icon_xiwen_un),
    HomeTab("演绎", Res.drawable.icon_yanyi_on, Res.drawable.icon_yanyi_un),
    HomeTab("广场", Res.drawable.icon_rss_on, Res.drawable.icon_rss_un),
    HomeTab("我的", Res.drawable.icon_wode_on, Res.drawable.icon_wode_un),
)

/**
 * Home: five pages in a pager (the caller's pagerState, so the selected page survives leaving and
 * coming back) switched by the bottom tabs; the pages are not swiped.
 */
@Composable
fun HomePage(backStack: NavBackStack<NavKey>, pagerState: PagerState) {
    /**
     * Needed because scrollToPage is a suspend function and click handlers are not. Jobs launched
     * in this scope are cancelled when HomePage leaves composition.
     */
    val scope = rememberCoroutineScope()
    Scaffold(
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                homeTabs.forEachIndexed { index, tab ->
                    val selected = pagerState.currentPage == index
                    // scrollToPage jumps straight to the page without animation; tapping the tab
                    // that is already selected scrolls to the same page and changes nothing.
                    // Color.Unspecified as the tint draws each drawable in its own colors instead
                    // of the bar's content color.
                    NavigationBarItem(
                        selected = selected,
                        onClick = { scope.launch { pagerState.scrollToPage(index) } },
                        icon = {
                            Icon(
                                painter = painterResource(if (selected) tab.iconOn else tab.iconUn),
                                contentDescription = tab.label,
                                modifier = Modifier.size(24.dp),
                                tint = Color.Unspecified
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
                // Any index above 3 falls through to MeContent; with five tabs, only page 4
                // reaches it.
                0 -> HomeTabScreen(backStack)
                1 -> XiwenContent()
                2 -> ContactListContent(backStack)
                3 -> SquareScreen(navBackStack = backStack)
                else -> MeContent(backStack)
            }
        }
    }
}
