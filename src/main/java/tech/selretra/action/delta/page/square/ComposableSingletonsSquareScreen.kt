/*
 * Provides fixed composable pieces for a screen's top bar and floating button: a bold 24 sp title,
 * search and more icons, and an add icon. The smaller icon lambdas are nested into larger ones by
 * reference, so the action row and the button each reuse one shared icon instance instead of
 * building new ones.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object `ComposableSingletons$SquareScreenKt` {
    val `lambda$1649603124`: @Composable () -> Unit = {
        Text("发现", fontSize = 24.sp, fontWeight = FontWeight.Companion.Bold)
    }

    val `lambda$-914936505`: @Composable () -> Unit = {
        Icon(Icons.Default.Search, contentDescription = "Search")
    }

    val `lambda$1153520958`: @Composable () -> Unit = {
        Icon(Icons.Default.MoreVert, contentDescription = "More")
    }

    /**
     * This lambda reads the search and more icon properties when it is composed, not when the
     * object is built. It places them as two icon buttons in the caller's row, search first.
     */
    val `lambda$582579113`: @Composable RowScope.() -> Unit = {
        IconButton(onClick = {}, content = `lambda$-914936505`)
        IconButton(onClick = {}, content = `lambda$1153520958`)
    }

    val `lambda$1274933885`: @Composable () -> Unit = {
        Icon(Icons.Default.Add, contentDescription = "Add")
    }

    /**
     * This is a 56 dp circular button with a fixed container colour, and its content colour comes
     * from the theme's primary. Its content is the shared add icon lambda, passed by reference.
     */
    val `lambda$141199995`: @Composable () -> Unit = {
        FloatingActionButton(
            onClick = {},
            modifier = Modifier.size(56.dp),
            shape = CircleShape,
            containerColor = Color(0xFFFCE4EC),
            contentColor = MaterialTheme.colorScheme.primary,
            content = `lambda$1274933885`
        )
    }
}
