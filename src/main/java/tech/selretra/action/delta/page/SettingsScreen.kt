/*
 * Shows a back title bar over a fixed list of settings rows. Each row pushes its own NavKey, and
 * the logout row is drawn in the error colour. Nothing is changed on this screen itself; every
 * action happens on the page a row opens.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import tech.selretra.action.delta.component.CustomTitleBar
import tech.selretra.action.delta.component.TitleBarButton
import tech.selretra.action.delta.navigation.NavKeyAISettings
import tech.selretra.action.delta.navigation.NavKeySettingAbout
import tech.selretra.action.delta.navigation.NavKeySettingFeedback
import tech.selretra.action.delta.navigation.NavKeySettingHelp
import tech.selretra.action.delta.navigation.NavKeySettingLogout
import tech.selretra.action.delta.navigation.NavKeySettingMinor
import tech.selretra.action.delta.navigation.NavKeyUserInfo

/**
 * Settings menu; each row opens its settings page.
 */
@Composable
fun SettingsScreen(backStack: NavBackStack<NavKey>) {
    // The list order is the display order. Each label is paired with the key its row pushes.
    val rows: List<Pair<String, NavKey>> = listOf(
        "个人资料" to NavKeyUserInfo,
        "AI 设置" to NavKeyAISettings,
        "未成年模式" to NavKeySettingMinor,
        "帮助" to NavKeySettingHelp,
        "反馈建议" to NavKeySettingFeedback,
        "关于" to NavKeySettingAbout,
        "退出登录" to NavKeySettingLogout,
    )
    Column(modifier = Modifier.fillMaxSize()) {
        CustomTitleBar(
            title = "设置",
            leftButton = TitleBarButton(
                icon = Icons.Default.ArrowBack,
                contentDescription = "返回",
                onClick = { backStack.removeLastOrNull() }
            )
        )
        // Even "退出登录" only navigates here: the row pushes NavKeySettingLogout and does not sign
        // out by itself.
        rows.forEach { (label, key) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { backStack.add(key) }
                    .padding(horizontal = 16.dp, vertical = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = label,
                    style = MaterialTheme.typography.bodyLarge,
                    color = if (key == NavKeySettingLogout) MaterialTheme.colorScheme.error else Color.Unspecified,
                    modifier = Modifier.weight(1f)
                )
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
            }
            HorizontalDivider()
        }
    }
}
