/*
 * Shows the 戏文 section: a title bar with back navigation over a tab row and a horizontal pager.
 * XiwenContent owns one pager state that both highlights the current tab and is scrolled by tab
 * taps, so swiping and tapping stay in step. Page 0 embeds the relay list and every other page the
 * storage list, reusing the same content as their standalone screens.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.SecondaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.launch
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton

/**
 * "戏文" page: title bar over the tabbed content (接龙 / 粮仓).
 */
@Composable
fun XiwenScreen(backStack: NavBackStack<NavKey>) {
    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "戏文",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        XiwenContent()
    }
}

/**
 * Labels are in pager order. The page count is read from this list, so an added label adds a page,
 * which the when below renders as storage.
 */
private val xiwenTabs = listOf("接龙", "粮仓")

/**
 * Top tabs over a pager of the relay list and the storage list; a tab tap
 * scrolls the pager to its page.
 */
@Composable
internal fun XiwenContent(modifier: Modifier = Modifier) {
    // The page count lambda reads the size of xiwenTabs, so tabs and pages never differ in number.
    val topPagerState = rememberPagerState(initialPage = 0, pageCount = { xiwenTabs.size })
    val scope = rememberCoroutineScope()
    Column(modifier = modifier.fillMaxSize()) {
        // Selection follows currentPage, so a swipe moves the indicator just as a tap does.
        SecondaryTabRow(selectedTabIndex = topPagerState.currentPage) {
            xiwenTabs.forEachIndexed { index, label ->
                Tab(
                    selected = topPagerState.currentPage == index,
                    onClick = { scope.launch { scrollToPage(topPagerState, index) } },
                    text = { Text(label) }
                )
            }
        }
        HorizontalPager(state = topPagerState, modifier = Modifier.fillMaxSize()) { page ->
            when (page) {
                // Any page other than 0 shows storage.
                0 -> JieLongListContent()
                else -> StorageListContent()
            }
        }
    }
}
