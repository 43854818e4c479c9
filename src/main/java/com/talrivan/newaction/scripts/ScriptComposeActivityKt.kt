/*
 * Builds a read-only screen that shows a fixed set of titled text sections under a top app bar.
 * The section list is built once and kept across recompositions. It is then handed to a lazy
 * column that draws each section as a title line followed by its body text.
 */
@file:JvmName("ScriptComposeActivityKt")

package com.talrivan.newaction.scripts

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun ScriptScreen() {
    // remember keeps this same list instance on every recomposition, so the four sections are
    // built only on first composition.
    val sections = remember {
        listOf(
            ScriptSection(title = "固定剧本", content = "这是一个固定剧本的演示页面，仅用于展示内容，不包含互动或跳转。"),
            ScriptSection(title = "场景一", content = "清晨的街道，阳光洒在石板路上，下班的夜风仍未散去。"),
            ScriptSection(title = "场景二", content = "咖啡店里传来淡淡的香气，他在窗边读着泛黄的书页。"),
            ScriptSection(title = "场景三", content = "电话铃声打破安静，她轻轻按下暂停键，望向远方的车流。"),
        )
    }

    // The Scaffold's innerPadding is applied before the extra 16/12 dp margins, so the list starts
    // below the top bar instead of under it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("固定剧本演示") }
            )
        }
    ) { innerPadding: PaddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            contentPadding = PaddingValues(bottom = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // No key is passed, so items are identified by their position in the list.
            items(sections) { section ->
                Text(text = section.title, style = MaterialTheme.typography.titleMedium)
                Text(
                    text = section.content,
                    modifier = Modifier.padding(top = 6.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
