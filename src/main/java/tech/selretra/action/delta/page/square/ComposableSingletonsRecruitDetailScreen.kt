/*
 * Holds three fixed composable lambdas: a white back-arrow icon, a white share icon, and a chat
 * row. Because they are properties of one object, each lambda is created once, and that same
 * instance is reused wherever it is passed as content.
 */
package tech.selretra.action.delta.page.square

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Chat
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$RecruitDetailScreenKt` {
    val `lambda$-968434327`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "返回", tint = Color.White)
    }

    val `lambda$1037581573`: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Share, contentDescription = "分享", tint = Color.White)
    }

    /**
     * This lambda needs a RowScope receiver, so it only fits row-style content slots such as a
     * button body. It lays out the chat icon, a 6 dp gap and the text in that order.
     */
    val `lambda$-2043623610`: @Composable RowScope.() -> Unit = {
        Icon(imageVector = Icons.Default.Chat, contentDescription = null)
        Spacer(modifier = Modifier.width(6.dp))
        Text(text = "私聊发起人")
    }
}
