/*
 * Draws a full-width row with a fixed gray 14sp message centered in it, for the end of a list once
 * there is nothing more to load.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun NoMoreDataIndicator() {
    // The 16dp padding on every side keeps the message clear of the list items around it.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "没有更多数据了",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }
}
