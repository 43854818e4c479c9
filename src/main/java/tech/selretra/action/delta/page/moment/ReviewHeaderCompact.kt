/*
 * Lays out a single row with the title at the start, an optional tinted category tag after it, and
 * the review count at the far end. The count arrives as a ready-made string, so any formatting is
 * up to the caller.
 */
package tech.selretra.action.delta.page.moment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One-line header of the review list: script title, its category tag and the review count.
 */
@Composable
fun ReviewHeaderCompact(
    title: String,
    category: String,
    reviewCount: String
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        // The tag and its spacer are skipped only for an empty category; a string of spaces still
        // draws an empty tinted pill.
        if (category.isNotEmpty()) {
            Spacer(Modifier.width(8.dp))
            Text(
                text = category,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.primary,
                modifier = Modifier
                    .background(MaterialTheme.colorScheme.primary.copy(alpha = 0.1f), RoundedCornerShape(4.dp))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            )
        }
        Spacer(Modifier.weight(1f))
        Text(text = reviewCount, fontSize = 12.sp, color = Color.Gray)
    }
}
