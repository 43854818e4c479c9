package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Kept as a top-level val so each button reuses one lambda instead of building a new one on every
 * recomposition; all three share white 14sp text.
 */
private val insertInputButtonText: @Composable RowScope.() -> Unit = { Text("插入输入框", color = Color.White, fontSize = 14.sp) }
private val sendDirectButtonText: @Composable RowScope.() -> Unit = { Text("直接发送", color = Color.White, fontSize = 14.sp) }
private val dramaDropButtonText: @Composable RowScope.() -> Unit = { Text("作为剧情掉落", color = Color.White, fontSize = 14.sp) }
