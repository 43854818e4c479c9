/*
 * Draws a row of text tabs with a short underline under the selected one. ProfileTabBar turns each
 * TabItem into a private TabItemView and highlights the one whose position equals
 * selectedTabIndex. The bar keeps no selection of its own, so the caller must pass a new index for
 * the highlight to move.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * An index outside 0 until tabs.size, such as -1 or 3 with three tabs, leaves every tab
 * unhighlighted; an empty list draws an empty row.
 */
@Composable
fun ProfileTabBar(
    tabs: List<TabItem>,
    selectedTabIndex: Int = 0,
    onTabSelected: (Int) -> Unit = {}
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.Top // 统一顶部对齐
    ) {
        // On a tap the index goes to onTabSelected before the tab's own onClick runs.
        tabs.forEachIndexed { index, tab ->
            TabItemView(
                text = tab.text,
                isSelected = index == selectedTabIndex,
                onClick = {
                    onTabSelected(index)
                    tab.onClick()
                }
            )
        }
    }
}

@Composable
private fun TabItemView(
    text: String,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // The indicator is drawn for every tab and is only transparent when not selected, so each
    // column keeps the same height and the labels do not shift when the selection changes.
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 文字按钮
        TextButton(
            onClick = onClick,
            modifier = Modifier.padding(horizontal = 8.dp)
        ) {
            Text(
                text = text,
                color = if (isSelected) Color(0xFFE91E63) else Color.Gray,
                fontSize = 16.sp,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
            )
        }

        // 紧贴在文字正下方的指示器
        Box(
            modifier = Modifier
                .width(40.dp)
                .height(2.dp)
                .background(
                    if (isSelected) Color(0xFFE91E63) else Color.Transparent
                )
        )
    }
}

// 数据类
data class TabItem(
    val text: String,
    val onClick: () -> Unit
)

/**
 * Three sample tabs with the first one selected; each tap prints to standard output.
 */
@Preview(showBackground = true)
@Composable
fun ProfileTabBarPreview() {
    val tabs = listOf(
        TabItem("招募", onClick = { println("招募被点击") }),
        TabItem("戏文", onClick = { println("戏文被点击") }),
        TabItem("帖子", onClick = { println("帖子被点击") })
    )

    ProfileTabBar(
        tabs = tabs,
        selectedTabIndex = 0,
        onTabSelected = { index ->
            println("Tab $index 被选中")
        }
    )
}
