package tech.selretra.action.delta.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.ui.tooling.preview.Preview
import org.koin.compose.koinInject
import tech.selretra.action.delta.network.api.TheaterApi

/**
 * 根据头像 ID 自动获取 URL 并渲染的组件
 * * 特性：
 * 1. 异步加载：在 LaunchedEffect 中请求头像地址。
 * 2. 状态管理：内置 Loading、错误占位逻辑。
 */
@Composable
fun CircleAvatarById(
    avatarId: String,
    name: String,
    modifier: Modifier = Modifier,
    size: Dp = 60.dp,
    showName: Boolean = true,
    nameMaxLines: Int = 1
) {
    // 1. 通过 Koin 获取 API 实例
    val api = koinInject<TheaterApi>()

    // 2. 管理头像 URL 和加载生命周期
    var avatarUrl by remember(avatarId) { mutableStateOf<String?>(null) }
    // Both states are keyed on avatarId, so a new ID resets the URL to null and loading to true in
    // the same recomposition, before the effect runs; without the key, the previous avatar could
    // briefly show for the new ID.
    var isLoading by remember(avatarId) { mutableStateOf(true) }

    // 3. 发起异步请求
    LaunchedEffect(avatarId) {
        // Set again at the start of each request, so every restarted effect begins from the
        // loading state.
        isLoading = true
        // 先调用 getAvatarById 获取响应
        val result = runCatching { api.getAvatarById(avatarId) }
        // 再从响应中提取实际的 AvatarUrlResponse 数据
        result.onSuccess { response ->
            val avatarData = response.data
            // If the response has null data, or data without an avatarUrl, avatarUrl stays null,
            // and the placeholder is chosen below instead of the image.
            avatarUrl = avatarData?.avatarUrl
        }.onFailure {
            // runCatching catches any exception thrown by getAvatarById and treats it as no
            // avatar, so the component falls back to the placeholder.
            avatarUrl = null
        }
        // Cleared after both the success and the failure branch, so loading ends whether the
        // request returns or throws.
        isLoading = false
    }

    // 4. 渲染逻辑
    Column(
        modifier = modifier,
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
        horizontalAlignment = androidx.compose.ui.Alignment.CenterHorizontally
    ) {
        // There are three cases in order: loading shows the spinner, a non-blank URL shows the
        // image, and a null, empty or blank URL shows the placeholder. The !! below holds because
        // isNullOrBlank has already excluded null.
        if (isLoading) {
            // 加载中占位
            AvatarLoadingPlaceholder(size = size)
        } else if (!avatarUrl.isNullOrBlank()) {
            // 复用已有的图片渲染组件
            CircleAvatarImage(
                avatarUrl = avatarUrl!!,
                name = name,
                size = size
            )
        } else {
            // 无可用地址时显示占位
            CircleAvatarPlaceholder(size = size)
        }
        
        // The name is added below whichever avatar state is shown, with an 8 dp gap, and is cut
        // with an ellipsis after nameMaxLines lines.
        if (showName) {
            Spacer(Modifier.height(8.dp))
            Text(
                text = name,
                style = MaterialTheme.typography.bodySmall,
                color = Color.Black,
                maxLines = nameMaxLines,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * 内部加载组件
 */
@Composable
private fun AvatarLoadingPlaceholder(size: Dp = 60.dp) {
    // It takes up a size × size circle, the same size value that is passed to the image and
    // placeholder branches.
    Box(
        modifier = Modifier
            .size(size)
            .clip(CircleShape)
            .background(Color.LightGray.copy(alpha = 0.3f)),
        contentAlignment = Alignment.Center
    ) {
        // The spinner is 40% of the circle's diameter, for example 24 dp inside the default 60 dp
        // circle.
        CircularProgressIndicator(
            modifier = Modifier.size(size * 0.4f),
            strokeWidth = 2.dp,
            color = MaterialTheme.colorScheme.primary
        )
    }
}

// 使用示例预览
@Preview
@Composable
fun CircleAvatarByIdPreview() {
    MaterialTheme {
        // The sample ID goes through the same koinInject lookup and getAvatarById request as at
        // runtime; at 80 dp the spinner would be 32 dp.
        CircleAvatarById(
            avatarId = "test-uuid",
            name = "测试用户",
            size = 80.dp
        )
    }
}
