/*
 * Draws a full-width card with a title and subtitle on the left and a button on the right; tapping
 * the button calls onClick as passed, and the card itself does nothing on tap.
 */
package com.talrivan.newaction.mall

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * 商城顶部的每日签到卡片，点击「去签到」回调 onClick
 */
@Composable
fun MallActivityEntryCard(onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp, vertical = 8.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text column all the width the button does not need, which
            // pushes the button to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                // Both texts are fixed literals, so the reward line does not follow any server
                // value.
                Text(text = "每日签到", style = MaterialTheme.typography.titleMedium)
                Text(text = "每天签到 A钻 +1", style = MaterialTheme.typography.bodySmall)
            }
            Button(
                onClick = onClick,
                content = ComposableSingletonsMallActivityEntryCardKt.getLambda_1259606358()
            )
        }
    }
}
