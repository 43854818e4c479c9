/*
 * Builds a two-page square screen: a top app bar that hides on scroll, a tab row, and a horizontal
 * pager inside a pull-to-refresh box. One pager state links the parts. The tab row reads its
 * current page to pick the highlighted tab and scrolls it on click, and the pull-to-refresh
 * handler reads the same page to choose which view model reloads. The navBackStack is handed
 * unchanged to both page contents.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FabPosition
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.viewmodel.MomentViewModel
import tech.selretra.action.delta.viewmodel.RecruitmentViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SquareScreen(navBackStack: NavBackStack<NavKey>) {
    // The page count of 2 must match the two tab titles and the two branches of the pager's when,
    // so a new page needs all three changed together.
    val pagerState = rememberPagerState(pageCount = { 2 })
    val coroutineScope = rememberCoroutineScope()
    var isRefreshing by remember { mutableStateOf(false) }
    val pullToRefreshState = rememberPullToRefreshState()
    // With this behavior the bar hides as content scrolls and reappears as soon as it scrolls
    // back. It only reacts because the Scaffold's nestedScroll modifier forwards child scroll
    // events to it.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    // Both view models are obtained at screen level so that refresh() can reach whichever page is
    // showing.
    val recruitmentViewModel = koinViewModel<RecruitmentViewModel>()
    val momentViewModel = koinViewModel<MomentViewModel>()

    // Reloads the page shown (招募 or 动态); the flag is cleared after 700 ms. Calling it again
    // while running starts a second timer, and the first one to finish clears the flag.
    fun refresh() {
        isRefreshing = true
        // Any page other than 0 goes to moments. For example, with the second tab shown
        // currentPage is 1, so loadMoments(refresh = true) runs.
        if (pagerState.currentPage == 0) recruitmentViewModel.refresh() else momentViewModel.loadMoments(refresh = true)
        // The flag is cleared by a timer, not when loading finishes, so the indicator shows for a
        // fixed 700 ms however long the load takes.
        coroutineScope.launch {
            delay(700)
            isRefreshing = false
        }
    }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { Text(text = "广场") },
                actions = {
                    IconButton(
                        onClick = { }
                    ) {
                        Icon(
                            imageVector = Icons.Filled.Search,
                            contentDescription = "搜索"
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White
                ),
                scrollBehavior = scrollBehavior,
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { },
                containerColor = MaterialTheme.colorScheme.primaryContainer,
                contentColor = MaterialTheme.colorScheme.onPrimaryContainer
            ) {
                Icon(Icons.Filled.Edit, "发布")
            }
        },
        floatingActionButtonPosition = FabPosition.End,
        containerColor = Color(0xFFF2F2F2)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .background(Color(0xFFF2F2F2)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // selectedTabIndex follows currentPage, which changes once a swipe passes the page
            // midpoint, so the highlighted tab tracks swipes as well as clicks.
            SecondaryScrollableTabRow(
                selectedTabIndex = pagerState.currentPage,
                containerColor = Color.White,
                contentColor = MaterialTheme.colorScheme.primary,
                edgePadding = 16.dp
            ) {
                listOf("招募", "动态").forEachIndexed { index, title ->
                    val selected = index == pagerState.currentPage
                    // Keying remember on scope, pager state and index keeps the same lambda across
                    // recompositions, so each Tab sees a stable callback.
                    val onClick = remember(coroutineScope, pagerState, index) {
                        {
                            // animateScrollToPage suspends, so it runs in the composition-bound
                            // scope, which is cancelled when the screen leaves composition.
                            coroutineScope.launch {
                                pagerState.animateScrollToPage(index)
                            }
                            // Without this, the lambda would return the Job from launch. Ending
                            // with Unit makes it fit Tab's () -> Unit onClick type.
                            Unit
                        }
                    }
                    Tab(
                        selected = selected,
                        onClick = onClick,
                        text = { Text(title) }
                    )
                }
            }
            // Wrapping the whole pager means the pull gesture works on either page, and
            // isRefreshing alone decides whether the indicator shows.
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = { refresh() },
                state = pullToRefreshState,
            ) {
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                ) { index ->
                    when (index) {
                        // Index 0 lines up with the first tab title and with the page-0 branch of
                        // refresh(), which reloads recruitment.
                        0 -> RecruitmentContent(
                            navBackStack = navBackStack
                        )

                        1 -> MomentContent(
                            navBackStack = navBackStack,
                            modifier = Modifier
                        )
                    }
                }
            }
        }
    }
}
