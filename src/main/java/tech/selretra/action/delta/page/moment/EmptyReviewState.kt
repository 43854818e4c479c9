/*
 * Draws the placeholder for an empty review list: a grey mail icon above a short grey message,
 * centred in a full-width column with 48 dp of space above and below. It takes no parameters and
 * holds no state, so the caller decides when to show it.
 */
package tech.selretra.action.delta.page.moment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MailOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Shown in the review list when no review passes the filter.
 */
@Composable
fun EmptyReviewState() {
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 48.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The icon has no content description, so accessibility services read only the text below
        // it.
        Icon(Icons.Default.MailOutline, contentDescription = null, tint = Color.LightGray, modifier = Modifier.size(48.dp))
        Text(text = "暂无评论", color = Color.Gray, fontSize = 14.sp)
    }
}
