/*
 * Shows a screen of script reviews built from a fixed sample list, filtered by a star bucket the
 * user picks from a top-bar menu. getSampleReviews supplies the data, and MomentDetailScreen keeps
 * it with remember, along with the chosen bucket, the menu-open flag and the input-focus flag as
 * Compose state. Any change to that state recomposes the screen and runs the filter again. The
 * filtered list feeds the header title and count, the card list and the empty state together. A
 * bottom input box sits above the list, and its focus flag also shows a dimming overlay over the
 * rest of the screen.
 */
package tech.selretra.action.delta.page.moment

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey

/**
 * 生成示例评论数据
 */
fun getSampleReviews(): List<Review> = listOf(
    Review(
        id = 1,
        scriptTitle = "南明帝都",
        author = "戏文爱好者",
        authorAvatar = "avatar_1",
        rating = 4.5f,
        content = "剧情非常精彩，人物设定很有深度。南明的历史背景处理得很好，让人仿佛身临其境。特别是政治斗争的描写，层层递进，扣人心弦。唯一的小遗憾是某些细节可以再丰富一些。",
        time = "2小时前",
        likeCount = 15,
        isLiked = false,
        coverImage = "light_1",
        category = "历史"
    ),
    Review(
        id = 2,
        scriptTitle = "南巫国",
        author = "角色扮演达人",
        authorAvatar = "avatar_2",
        rating = 5.0f,
        content = "这个剧本真的太棒了！异域风情的设定让人眼前一亮，巫术元素的加入让整个故事更加神秘有趣。每个角色都有自己独特的背景故事，扮演起来很有代入感。",
        time = "5小时前",
        likeCount = 23,
        isLiked = true,
        coverImage = "light_2",
        category = "奇幻"
    ),
    Review(
        id = 3,
        scriptTitle = "玄命维商",
        author = "玄学研究者",
        authorAvatar = "avatar_3",
        rating = 4.0f,
        content = "很有创意的一个剧本，将玄学和商业结合得很巧妙。命理的部分设计得很用心，让人在游戏中学到不少传统文化知识。不过商业部分的逻辑可以再加强一些。",
        time = "1天前",
        likeCount = 8,
        isLiked = false,
        coverImage = "light_3",
        category = "玄幻"
    ),
    Review(
        id = 4,
        scriptTitle = "江湖意",
        author = "武侠迷",
        authorAvatar = "avatar_4",
        rating = 4.8f,
        content = "经典的江湖题材，但又有新意。'有人的地方就有江湖'这个主题诠释得很好，每个角色的江湖路都不一样，很有深度。打斗场面描写也很精彩。",
        time = "2天前",
        likeCount = 31,
        isLiked = true,
        coverImage = "light_4",
        category = "历史"
    ),
    Review(
        id = 5,
        scriptTitle = "南明帝都",
        author = "历史爱好者",
        authorAvatar = "avatar_5",
        rating = 3.5f,
        content = "历史考据做得不错，但是有些地方可能为了戏剧效果牺牲了一些历史真实性。整体来说还是值得一玩的，特别是对明朝历史感兴趣的朋友。",
        time = "3天前",
        likeCount = 12,
        isLiked = false,
        coverImage = "light_1",
        category = "历史"
    ),
    Review(
        id = 6,
        scriptTitle = "南巫国",
        author = "新手玩家",
        authorAvatar = "avatar_6",
        rating = 4.2f,
        content = "第一次玩这种类型的剧本，感觉很新奇。虽然一开始有些不适应，但是慢慢就被剧情吸引了。NPC的引导很好，适合新手入门。",
        time = "4天前",
        likeCount = 7,
        isLiked = false,
        coverImage = "light_2",
        category = "奇幻"
    ),
)

/**
 * 动态详情页 - 展示评论列表
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MomentDetailScreen(navBackStack: NavBackStack<NavKey>) {
    // remember keeps the same list across recompositions, so the sample data is built only once
    // while this screen stays in composition.
    val reviews = remember { getSampleReviews() }
    // These labels must match the when branches in the filter below exactly; any other string
    // falls through to the else branch and shows every review.
    val ratingOptions = listOf("全部评分", "5星", "4星", "3星", "2星", "1星")
    // Starts on the all-ratings option, so the first frame lists all six sample reviews.
    val selectedRating = remember { mutableStateOf("全部评分") }
    val menuExpanded = remember { mutableStateOf(false) }
    val showBottomInput = remember { mutableStateOf(false) }

    // Each star label covers a half-open range centred on that star, so 4.5 counts as 5星 and 3.5
    // counts as 4星. With the sample data, 5星 keeps ids 1, 2 and 4 (4.5, 5.0 and 4.8) and 4星 keeps
    // ids 3, 5 and 6 (4.0, 3.5 and 4.2). 3星, 2星 and 1星 keep none.
    val filtered = reviews.filter { review ->
        when (selectedRating.value) {
            "5星" -> review.rating >= 4.5f
            "4星" -> review.rating >= 3.5f && review.rating < 4.5f
            "3星" -> review.rating >= 2.5f && review.rating < 3.5f
            "2星" -> review.rating >= 1.5f && review.rating < 2.5f
            "1星" -> review.rating < 1.5f
            else -> true
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("评论", fontSize = 24.sp, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = { navBackStack.removeLastOrNull() }) {
                        // Pops the last key off the back stack; removeLastOrNull returns null
                        // instead of throwing when the stack is empty.
                        Icon(Icons.Default.ArrowBack, contentDescription = "返回")
                    }
                },
                actions = {
                    IconButton(onClick = {}) {
                        Icon(Icons.Default.Search, contentDescription = "搜索")
                    }
                    // 评分筛选（下拉菜单）
                    Box {
                        // The button toggles the flag, so tapping the icon again closes a menu
                        // that is already open.
                        IconButton(onClick = { menuExpanded.value = !menuExpanded.value }) {
                            Icon(Icons.Default.FilterList, contentDescription = "筛选")
                        }
                        // Placing the menu in the same Box as the filter icon anchors it to that
                        // icon. Tapping outside the menu only closes it and keeps the current
                        // selection.
                        DropdownMenu(
                            expanded = menuExpanded.value,
                            onDismissRequest = { menuExpanded.value = false }
                        ) {
                            // A bold heading drawn as plain text, so it cannot be selected like
                            // the options below it.
                            Text("评分筛选", modifier = Modifier.padding(16.dp), fontWeight = FontWeight.Bold)
                            // Choosing an option stores the label and closes the menu; the state
                            // change recomposes the screen, which filters the list again with the
                            // new label.
                            ratingOptions.forEach { option ->
                                DropdownMenuItem(
                                    text = { Text(option) },
                                    onClick = {
                                        selectedRating.value = option
                                        menuExpanded.value = false
                                    }
                                )
                            }
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.White)
            )
        },
        containerColor = Color.White
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize()) {
            // The scaffold padding keeps the header and list below the top bar.
            Column(modifier = Modifier.padding(padding).fillMaxSize()) {
                // The header uses the first filtered review's title and category. If the filter
                // leaves nothing, it falls back to a fixed title and an empty category; for
                // example, 3星 shows 南明帝都 with no category.
                val scriptTitle = filtered.firstOrNull()?.scriptTitle ?: "南明帝都"
                val category = filtered.firstOrNull()?.category ?: ""
                // The count follows the filtered list: 全部评分 gives 共 6 条评论, 5星 gives 共 3 条评论, and
                // 3星 gives 共 0 条评论.
                ReviewHeaderCompact(
                    title = scriptTitle,
                    category = category,
                    reviewCount = "共 ${filtered.size} 条评论"
                )

                // weight(1f) gives the list only the height left after the header and the 80dp
                // spacer, so the last cards are not covered by the bottom input box.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, 8.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Items are added by index with no key, so Compose tracks each card by its
                    // position in the filtered list.
                    items(filtered.size) { index ->
                        val review = filtered[index]
                        ReviewCard(
                            review = review,
                            onLikeClick = {},
                            onContentClick = {}
                        )
                    }
                    // This runs only when no cards were added above, so the empty state becomes
                    // the list's only item.
                    if (filtered.isEmpty()) {
                        item {
                            EmptyReviewState()
                        }
                    }
                }

                // 底部留白
                Spacer(modifier = Modifier.height(80.dp))
            }

            // 底部评论输入框
            Box(modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().zIndex(1f)) {
                // Focus changes from the box are written back to showBottomInput, and that same
                // flag decides whether the overlay below is drawn.
                BottomInputBox(
                    isFocused = showBottomInput.value,
                    onFocusChanged = { showBottomInput.value = it }
                )
            }

            // 输入框聚焦时的遮罩
            if (showBottomInput.value) {
                // Drawn after the input box, but the input box's zIndex keeps it above the overlay,
                // which covers the rest of the screen. Tapping it clears the focus flag, which also removes the overlay
                // itself.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.3f))
                        .clickable { showBottomInput.value = false }
                )
            }
        }
    }
}
