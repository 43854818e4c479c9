/*
 * Draws the top bar of a chat screen: the contact's avatar and name, a status line, a back button,
 * a connection dot and a disconnect button. The single connectionState value drives three separate
 * choices: the status text, the dot colour and the bar's background colour. Back navigation pops
 * the passed back stack, and disconnecting is handed to the caller through onDisconnect. The bar
 * holds no state of its own apart from the remembered back lambda.
 */
package tech.selretra.action.delta.page.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import tech.selretra.action.delta.im.ConnectionState
import tech.selretra.action.delta.component.AvatarView

/**
 * 聊天顶部导航栏
 *
 * @param navBackStack 导航栈
 * @param contactName 联系人昵称
 * @param contactColor 联系人头像背景色
 * @param contactAvatarUrl 联系人头像URL
 * @param connectionState 当前连接状态
 * @param onlineCount 房间在线人数（用于显示"在线: N"）
 * @param onDisconnect 断开连接按钮点击回调
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatTopAppBar(
    navBackStack: NavBackStack<NavKey>,
    contactName: String,
    contactColor: Color? = null,
    contactAvatarUrl: String? = null,
    connectionState: ConnectionState,
    onlineCount: Int,
    onDisconnect: () -> Unit
) {
    TopAppBar(
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A null contactColor falls back to gray, so the avatar always gets a background
                // colour.
                AvatarView(contactName, contactColor ?: Color.Gray, modifier = Modifier.size(32.dp))
                Spacer(modifier = Modifier.width(12.dp))
                Column(horizontalAlignment = Alignment.Start) {
                    Text(
                        text = contactName,
                        style = MaterialTheme.typography.titleMedium
                    )
                    Text(
                        text = when (connectionState) {
                            // Only CONNECTED uses onlineCount, so CONNECTED with 3 shows "在线: 3"
                            // and every other state ignores the count. This when has no else
                            // branch, so it must name every ConnectionState value to compile.
                            ConnectionState.CONNECTED -> "在线: $onlineCount"
                            ConnectionState.CONNECTING -> "正在连接..."
                            ConnectionState.RECONNECTING -> "重新连接中..."
                            ConnectionState.ERROR -> "连接错误"
                            ConnectionState.DISCONNECTED -> "未连接"
                        },
                        color = MaterialTheme.colorScheme.onBackground,
                        style = MaterialTheme.typography.bodySmall
                    )
                }
            }
        },
        navigationIcon = {
            val onBack: () -> Unit = remember(navBackStack) {
                {
                    // removeLastOrNull returns null on an empty stack instead of throwing, so
                    // pressing back with nothing to pop does nothing. The lambda is remembered per
                    // navBackStack instance, so recompositions reuse it until a different stack is
                    // passed.
                    navBackStack.removeLastOrNull()
                }
            }
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, "返回")
            }
        },
        actions = {
            // 连接状态指示
            val indicatorColor = when (connectionState) {
                // Only CONNECTED is green and only ERROR is red; CONNECTING, RECONNECTING and
                // DISCONNECTED all fall to gray through else.
                ConnectionState.CONNECTED -> Color.Green
                ConnectionState.ERROR -> Color.Red
                else -> Color.Gray
            }

            // 连接状态指示
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(indicatorColor, CircleShape)
            )

            Spacer(modifier = Modifier.width(8.dp))

            // 断开连接按钮
            IconButton(onClick = onDisconnect) {
                // The button calls onDisconnect in every state, with no check or confirmation in
                // this bar.
                Icon(Icons.Default.ExitToApp, "断开连接")
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = when (connectionState) {
                // The background follows the same split as the dot: errorContainer for ERROR,
                // surfaceContainer for CONNECTED, and surfaceVariant for the other three states.
                ConnectionState.CONNECTED -> MaterialTheme.colorScheme.surfaceContainer
                ConnectionState.ERROR -> MaterialTheme.colorScheme.errorContainer
                else -> MaterialTheme.colorScheme.surfaceVariant
            }
        )
    )
}
