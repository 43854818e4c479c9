/*
 * Defines reusable composable lambdas for a screen with an action sheet: a gray placeholder
 * centered in the space it fills, two labels for the button that opens the sheet, the sheet's item
 * list and a separate cancel entry.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

private val appContentAreaBox: @Composable ColumnScope.() -> Unit = { Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { Text("应用内容区域", color = Color.Gray, fontSize = 16.sp) } }
private val showActionSheetButtonLabel: @Composable RowScope.() -> Unit = { Text("显示 Action Sheet") }
private val showActionSheetButtonLabelLarge: @Composable RowScope.() -> Unit = { Text("显示 Action Sheet", fontSize = 16.sp) }
/**
 * Four items are composed in order with a divider between each neighbouring pair, three dividers
 * in all. Only the last item passes an explicit color, a red.
 */
private val actionSheetContent: @Composable ColumnScope.() -> Unit = { ActionSheetItem("邀请", onClick = {}); ActionSheetDivider(); ActionSheetItem("发布", onClick = {}); ActionSheetDivider(); ActionSheetItem("踢人", onClick = {}); ActionSheetDivider(); ActionSheetItem("举报", color = Color(0xFFFF3B30), onClick = {}) }
private val actionSheetCancelContent: @Composable ColumnScope.() -> Unit = { ActionSheetItem("取消", onClick = {}) }
