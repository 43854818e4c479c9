/*
 * Keeps one shared composable lambda that draws a black forward-arrow icon with a content
 * description, and the same instance is reused wherever it is passed as content.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

internal object `ComposableSingletons$RecruitmentCardKt` {
    val `lambda$-1656579443`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowForward,
            contentDescription = "详情",
            tint = Color.Black
        )
    }
}
