/*
 * Holds the preview content for the circle avatar components as composable lambda fields. Each
 * content lambda builds a demo layout from CircleAvatarData samples, and each wrapper lambda
 * places one of those content lambdas inside a Surface by passing the field itself as the Surface
 * content. The full-screen demo stacks headings, a fixed-height horizontal list and a grid that
 * takes up the remaining height.
 */
package tech.selretra.action.delta.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared composable content for the circle avatar previews.
 */
object `ComposableSingletons$CircleAvatarKt` {
    /**
     * Lays out three standard avatars in a column with 24dp gaps, centred horizontally. One sample
     * gives a name without an avatarUrl, so it takes whatever default CircleAvatarData defines.
     */
    internal val `lambda$1318910594`: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CircleAvatar(
                    avatar = CircleAvatarData(
                        name = "张三",
                        avatarUrl = "https://picsum.photos/200/200?random=1"
                    )
                )
                CircleAvatar(
                    avatar = CircleAvatarData(
                        name = "李四"
                    )
                )
                // This sample's name is much longer than the others in this column.
                CircleAvatar(
                    avatar = CircleAvatarData(
                        name = "这是一个很长很长的名字需要截断显示",
                        avatarUrl = "https://picsum.photos/200/200?random=2"
                    )
                )
            }
        }

    /**
     * The content field is read when this wrapper runs rather than copied here, so any change to
     * that field's layout shows up in this wrapper too.
     */
    internal val `lambda$-1072172185`: @Composable () -> Unit =
        {
            Surface(modifier = Modifier.padding(all = 16.dp), content = `lambda$1318910594`)
        }

    /**
     * Puts the avatar variants side by side in one column, in this order: compact, standard, large
     * and image-only, each with its own random image URL.
     */
    internal val `lambda$-1329968328`: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                CompactCircleAvatar(
                    avatar = CircleAvatarData(
                        name = "小头像",
                        avatarUrl = "https://picsum.photos/200/200?random=3"
                    )
                )
                CircleAvatar(
                    avatar = CircleAvatarData(
                        name = "标准头像",
                        avatarUrl = "https://picsum.photos/200/200?random=4"
                    )
                )
                LargeCircleAvatar(
                    avatar = CircleAvatarData(
                        name = "大头像可以显示两行名字",
                        avatarUrl = "https://picsum.photos/200/200?random=5"
                    )
                )
                CircleAvatarOnly(
                    avatar = CircleAvatarData(
                        name = "仅头像",
                        avatarUrl = "https://picsum.photos/200/200?random=6"
                    )
                )
            }
        }

    /**
     * Adds 16dp padding around the variants column by placing it in a Surface, in the same way as
     * the first wrapper.
     */
    internal val `lambda$-736093837`: @Composable () -> Unit =
        {
            Surface(modifier = Modifier.padding(all = 16.dp), content = `lambda$-1329968328`)
        }

    /**
     * Builds a five-item horizontal list fixed at 120dp tall. The third entry, with no avatarUrl,
     * is the only one that falls back to the CircleAvatarData default.
     */
    internal val `lambda$-1724405467`: @Composable () -> Unit =
        {
            CircleAvatarList(
                avatars = listOf(
                    CircleAvatarData(
                        name = "张三",
                        avatarUrl = "https://picsum.photos/200/200?random=10"
                    ),
                    CircleAvatarData(
                        name = "李四",
                        avatarUrl = "https://picsum.photos/200/200?random=11"
                    ),
                    CircleAvatarData(
                        name = "王五"
                    ),
                    CircleAvatarData(
                        name = "赵六",
                        avatarUrl = "https://picsum.photos/200/200?random=12"
                    ),
                    CircleAvatarData(
                        name = "孙七",
                        avatarUrl = "https://picsum.photos/200/200?random=13"
                    )
                ),
                modifier = Modifier.height(height = 120.dp)
            )
        }

    /**
     * Builds nine grid items in 3 columns inside a 400dp-tall area. Even indices get a URL that
     * carries the index, and odd indices get an empty string. For example, index 4 gets random=4,
     * while index 3 gets "".
     */
    internal val `lambda$1403589069`: @Composable () -> Unit =
        {
            CircleAvatarGrid(
                avatars = (1..9).map { index ->
                    CircleAvatarData(
                        name = "用户$index",
                        avatarUrl = if (index % 2 == 0)
                            "https://picsum.photos/200/200?random=$index"
                        else ""
                    )
                },
                modifier = Modifier.height(height = 400.dp),
                columns = 3
            )
        }

    /**
     * Builds the full-screen demo: a column that fills the screen with 16dp padding and 24dp gaps,
     * aligned to the start, with a heading, a list section and a grid section.
     */
    internal val `lambda$-1476247383`: @Composable () -> Unit =
        {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(all = 16.dp),
                verticalArrangement = Arrangement.spacedBy(24.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "圆形头像组件示例",
                    style = MaterialTheme.typography.headlineMedium
                )
                Text(
                    text = "水平列表",
                    style = MaterialTheme.typography.titleMedium
                )
                // The list keeps a fixed 120dp height, so the grid below takes whatever vertical
                // space the column has left.
                CircleAvatarList(
                    avatars = listOf(
                        CircleAvatarData(
                            name = "张三",
                            avatarUrl = "https://picsum.photos/200/200?random=20"
                        ),
                        CircleAvatarData(
                            name = "李四",
                            avatarUrl = "https://picsum.photos/200/200?random=21"
                        ),
                        CircleAvatarData(
                            name = "王五很长的名字"
                        ),
                        CircleAvatarData(
                            name = "赵六",
                            avatarUrl = "https://picsum.photos/200/200?random=22"
                        )
                    ),
                    modifier = Modifier.height(height = 120.dp)
                )
                Text(
                    text = "网格布局",
                    style = MaterialTheme.typography.titleMedium
                )
                // Indices divisible by 3 get an empty avatarUrl, and every other index gets a URL
                // offset by 30. So index 1 gets random=31, index 5 gets random=35, and indices 3
                // and 6 get "". The weight of 1 comes from the enclosing Column scope and gives
                // the grid all of the leftover height.
                CircleAvatarGrid(
                    avatars = (1..6).map { index ->
                        CircleAvatarData(
                            name = "用户$index",
                            avatarUrl = if (index % 3 == 0)
                                ""
                            else "https://picsum.photos/200/200?random=${index + 30}"
                        )
                    },
                    modifier = Modifier.weight(1F),
                    columns = 3
                )
            }
        }

    /**
     * Fills the screen with the theme background colour and shows the full demo column as its
     * content.
     */
    internal val `lambda$2104254884`: @Composable () -> Unit =
        {
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = MaterialTheme.colorScheme.background,
                content = `lambda$-1476247383`
            )
        }
}
