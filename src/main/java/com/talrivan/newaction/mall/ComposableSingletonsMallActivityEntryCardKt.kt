/*
 * Holds one stored composable lambda that draws the text "去签到" inside a RowScope, and a getter
 * that returns that same instance on every call.
 */
package com.talrivan.newaction.mall

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMallActivityEntryCardKt {
  private val lambda_1259606358: @Composable RowScope.() -> Unit = {
    Text(text = "去签到")
  }

  internal fun getLambda_1259606358(): @Composable RowScope.() -> Unit = lambda_1259606358
}
