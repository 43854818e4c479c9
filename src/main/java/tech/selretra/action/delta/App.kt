/*
 * Builds the app's root composable, which starts Koin with appModule, applies AppTheme through
 * MyApplicationTheme and shows AppNavigation inside a surface padded for safe-drawing insets.
 * AppWrapper gives any other content the same Koin and theme setup. The rest is in-memory sample
 * data for a contact list. getSampleContacts builds 200 contacts, and refreshContacts and
 * loadMoreContacts page through them after a delay, calling their callbacks in the order loading
 * on, new list, loading off. A fixed palette supplies avatar colors and maps colors to and from
 * indices.
 */
package tech.selretra.action.delta

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import io.ktor.http.decodeURLQueryComponent
import io.ktor.http.encodeURLQueryComponent

import kotlinx.coroutines.delay

import org.jetbrains.compose.ui.tooling.preview.Preview

import org.koin.compose.KoinApplication

import tech.selretra.action.delta.model.Contact
import tech.selretra.action.delta.navigation.AppNavigation
import tech.selretra.action.delta.ui.theme.AppTheme
import tech.selretra.action.delta.utils.initLogging

@Composable
fun App(startRoute: String? = null) {
    // Runs on every composition of App, before Koin is started.
    initLogging()

    // Anything resolved from Koin inside this content must be provided by appModule.
    KoinApplication({
    modules(appModule)
    }) {
        MyApplicationTheme {
            Surface(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.safeDrawing),
                color = MaterialTheme.colorScheme.background
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    AppNavigation()
                }
            }
        }
    }
}

// 包装器：注入 Koin 模块并应用主题
@Composable
fun AppWrapper(content: @Composable () -> Unit) {
    KoinApplication({
        modules(appModule)
    }) {
        MyApplicationTheme {
            content()
        }
    }
}

@Composable
fun MyApplicationTheme(content: @Composable () -> Unit) {
    AppTheme {
        content()
    }
}

@Composable
@Preview
fun DefaultPreview() {
    MyApplicationTheme {
        App(null)
    }
}


// 预定义的颜色数组
private val colorArray = listOf(
    Color(0xFF2196F3),
    Color(0xFF4CAF50),
    Color(0xFFFF9800),
    Color(0xFF9C27B0),
    Color(0xFFE91E63),
    Color(0xFF00BCD4),
    Color(0xFF795548),
    Color(0xFF607D8B),
    Color(0xFFFF5722),
    Color(0xFF3F51B5),
    Color(0xFF009688),
    Color(0xFFFF5722),
    Color(0xFF8BC34A),
    Color(0xFFFFEB3B),
    Color(0xFFF44336)
)

// URL 解码函数
fun decodeURLComponent(encoded: String): String {
    // Pairs with encodeURLComponent below, so text encoded there decodes back to the same text.
    return encoded.decodeURLQueryComponent()
}

// URL 编码函数
fun encodeURLComponent(text: String): String {
    return text.encodeURLQueryComponent()
}

// 没有更多数据指示器组件
@Composable
fun NoMoreDataIndicator(modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.padding(16.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = "没有更多数据了",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )
    }
}

// 刷新联系人列表（返回全新数据）
suspend fun refreshContacts(
    onLoadingChange: (Boolean) -> Unit,
    onContactsUpdate: (List<Contact>) -> Unit
) {
    // The flag is raised before the delay and lowered only after the new list is delivered, so the
    // list arrives while loading is still shown.
    onLoadingChange(true)
    // 模拟网络请求
    delay(1500)
    // Takes the first 10 of a newly generated list, so the list resets to page one and its unread
    // counts are randomized again.
    val refreshedContacts = getSampleContacts().take(10) // 模拟返回更新后的数据
    onContactsUpdate(refreshedContacts)
    onLoadingChange(false)
}

// 加载更多联系人（追加新数据）
suspend fun loadMoreContacts(
    currentContacts: List<Contact>,
    onLoadingChange: (Boolean) -> Unit,
    onContactsUpdate: (List<Contact>) -> Unit
) {
    onLoadingChange(true)
    // 模拟网络请求
    delay(1000)
    // Offset paging by list size. With 30 current contacts this yields sample indices 30 to 39,
    // and the result holds 40. Once 200 are loaded, nothing is left to take and the same contacts
    // come back. It assumes currentContacts is a prefix of the sample list.
    val moreContacts = getSampleContacts().drop(currentContacts.size).take(10) // 模拟加载下一页（最多10条）数据
    onContactsUpdate(currentContacts + moreContacts)
    onLoadingChange(false)
}

// 生成示例联系人数据
fun getSampleContacts(): List<Contact> {
    val names = listOf("张三", "李四", "喵小糖", "赵六", "钱七", "孙八", "周九", "吴十",
        "郑十一", "王十二", "冯十三", "陈十四", "褚十五", "卫十六", "蒋十七",
        "沈十八", "韩十九", "杨二十", "朱二十一", "秦二十二")

    val messages = listOf(
        "你好，在吗？", "今天天气不错", "晚上一起吃饭吧", "工作进展如何？",
        "周末有空吗？", "谢谢你的帮助", "会议时间改到下午3点", "文件已经发给你了",
        "记得带上资料", "路上小心", "祝你生日快乐！", "项目已经完成了",
        "明天见", "收到，谢谢", "好的，没问题", "我马上过去",
        "稍等一下", "已经在路上了", "晚安", "早上好",
        "开会了吗？", "文档在哪里？", "今天加班吗？", "周末愉快", "注意安全"
    )

    val timestamps = listOf("刚刚", "5分钟前", "半小时前", "1小时前", "上午10:30", "昨天",
        "星期一", "12/15", "12/14", "12/13", "12/12", "12/11", "12/10",
        "12/09", "12/08", "12/07", "12/06", "12/05", "12/04", "12/03",
        "12/02", "12/01", "11/30", "11/29", "11/28")

    val allNames = mutableListOf<String>()
    // Ten rounds over the 20 names give 200 entries. Round 0 keeps each plain name, and round i
    // appends i+1, so suffixes run from 2 to 10.
    for (i in 0 until 10) {
        for (name in names) {
            allNames.add(if (i == 0) name else "$name${i + 1}")
        }
    }

    // Each field cycles by index. At index 25 the name is names[5] with suffix 2, and the message
    // and timestamp wrap to their first entries because each list has 25. Since 25 % 5 == 0, the
    // unread count is a random 1 to 5, and the color is colorArray[10]. Ids are the index as a
    // string, "0" to "199".
    return allNames.mapIndexed { index, name ->
        Contact(
            id = index.toString(),
            name = name,
            lastMessage = messages[index % messages.size],
            timestamp = timestamps[index % timestamps.size],
            unreadCount = if (index % 5 == 0) (1..5).random() else 0,
            avatarColor = colorArray[index % colorArray.size]
        )
    }
}

// 根据颜色获取索引
fun getColorIndex(color: Color): Int {
    // Returns the first match, so a color listed twice maps to its earlier index: the equal
    // entries at 8 and 11 both give 8. A color not in the palette gives 0.
    return colorArray.indexOfFirst { it == color }.takeIf { it != -1 } ?: 0
}

// 根据索引获取颜色
fun getColorByIndex(index: Int): Color {
    // Any index outside 0 to 14, including negatives, falls back to the first color.
    return colorArray.getOrNull(index) ?: colorArray[0]
}
