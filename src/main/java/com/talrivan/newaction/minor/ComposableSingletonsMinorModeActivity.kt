/*
 * Holds reusable composable lambdas as fields of one object: an app bar title and bar, a small
 * bold label, and the labels for the buttons, titles and messages of the dialogs. Some labels are
 * hard-coded text and others are read from string resources each time the lambda runs. Each field
 * is typed to fit the slot it fills: `RowScope` receivers for button content and plain lambdas for
 * titles and bodies.
 */
package com.talrivan.newaction.minor

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import tech.selretra.action.R

/**
 * The opt-in is required because `TopAppBar` and `TopAppBarDefaults` are experimental Material3
 * APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
object `ComposableSingletons$MinorModeActivityKt` {
    internal val lambda1262509330: @Composable () -> Unit = {
        Text(
            text = "未成年人模式",
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The title slot uses the field above, which is read when this lambda runs. The white
     * container color replaces the default app bar color.
     */
    internal val lambda1710107478: @Composable () -> Unit =

        {
            TopAppBar(
                title = lambda1262509330,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                )
            )
        }

    internal val lambda127377499: @Composable () -> Unit = {
        Text(
            text = "退出",
            style = MaterialTheme.typography.labelSmall,
            fontWeight = FontWeight.Bold
        )
    }

    /**
     * The `RowScope` receiver matches the content slot of Material3 buttons, so these lambdas can
     * be passed there directly.
     */
    internal val lambda1688116468: @Composable RowScope.() -> Unit =

        {
            Text(text = "重试")
        }

    internal val lambda291680299: @Composable RowScope.() -> Unit =

        {
            Text(text = stringResource(R.string.sure))
        }

    internal val lambda1067927853: @Composable RowScope.() -> Unit =

        {
            Text(text = stringResource(R.string.cancel))
        }

    /**
     * A lambda with no receiver fits title and text slots that take a plain composable.
     */
    internal val lambda1771467826: @Composable () -> Unit =

        {
            Text(text = stringResource(id = R.string.input_password_title))
        }

    internal val lambda_1067864253: @Composable () -> Unit =

        {
            Text(text = "请输入密码确认")
        }

    internal val lambda1299148052: @Composable RowScope.() -> Unit =

        {
            Text(text = stringResource(R.string.restart_now))
        }

    internal val lambda_51262058: @Composable RowScope.() -> Unit =

        {
            Text(text = stringResource(R.string.restart_later))
        }

    internal val lambda1740786523: @Composable () -> Unit =

        {
            Text(text = stringResource(id = R.string.setting_success_title))
        }

    internal val lambda_1081902180: @Composable () -> Unit =

        {
            Text(text = stringResource(id = R.string.setting_success_restart_msg_full))
        }
}
