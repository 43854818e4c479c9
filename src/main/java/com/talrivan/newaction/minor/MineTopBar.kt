/*
 * Draws a Material 3 top app bar with a fixed bold 20sp title on a white container and no
 * navigation icon or actions.
 */
package com.talrivan.newaction.minor

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * 未成年人模式页面的顶部栏：白底、加粗的「未成年人模式」标题
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MineTopBar() {
    // TopAppBar is an experimental Material 3 API, hence the OptIn on the function.
    TopAppBar(
        title = {
            Text(
                text = "未成年人模式",
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
        )
    )
}
