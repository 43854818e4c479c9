/*
 * Holds composable lambdas as properties of one singleton object, so each is built once and reused
 * rather than recreated on every recomposition. The label lambdas draw gray hint text and a white
 * medium-weight button caption, while the preview lambdas render StoryInputForm with sample text
 * and StoryInputScreen, each wrapped by a Surface variant.
 */
@file:Suppress("unused")

package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// Singleton storage for lambda composables
object ComposableSingletonsStoryInputFormKt {
    // Lambda cache
    internal val titleLabel: @Composable () -> Unit = {
        Text(
            text = "请输入剧情标题",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }

    /**
     * Matches titleLabel's gray 14sp style, so both hints look alike.
     */
    internal val descriptionLabel: @Composable () -> Unit = {
        Text(
            text = "请输入剧情描述（80字以内）",
            color = Color.Gray,
            fontSize = 14.sp
        )
    }

    /**
     * The RowScope receiver lets this fit slots that expect row-scoped content, such as a
     * Material3 Button's content.
     */
    internal val publishButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = "确认发布",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
        )
    }

    internal val storyInputFormPreview: @Composable () -> Unit = {
        StoryInputForm(
            title = "示例标题",
            description = "这是一个示例描述，用来展示输入框的效果。",
        )
    }

    /**
     * The property is read inside the lambda when it is composed, after the object is fully
     * initialized, so declaration order does not matter here.
     */
    internal val storyInputFormSurfacePreview: @Composable () -> Unit = {
        Surface(
            content = ComposableSingletonsStoryInputFormKt.storyInputFormPreview,
        )
    }

    internal val storyInputScreenPreview: @Composable () -> Unit = {
        StoryInputScreen()
    }

    /**
     * Same wrapping pattern as storyInputFormSurfacePreview.
     */
    internal val storyInputScreenSurfacePreview: @Composable () -> Unit = {
        Surface(
            content = ComposableSingletonsStoryInputFormKt.storyInputScreenPreview,
        )
    }
}
