/*
 * Builds the "me" tab: a profile header, a row of counts, then a list of menu rows. Each tappable
 * part only pushes a NavKey onto the back stack. Profile data comes from ProfileViewModel's
 * userInfo and fansData flows. Loading is started once, with the access token read from
 * TokenStorage when the tab first composes. Until the data arrives, both flows may be null, and
 * every read falls back to empty text or zero.
 */
package tech.selretra.action.delta.page

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import tech.selretra.action.delta.navigation.NavKeyContacts
import tech.selretra.action.delta.navigation.NavKeyCreateLorebook
import tech.selretra.action.delta.navigation.NavKeyHistory
import tech.selretra.action.delta.navigation.NavKeyInvite
import tech.selretra.action.delta.navigation.NavKeyMall
import tech.selretra.action.delta.navigation.NavKeyMate
import tech.selretra.action.delta.navigation.NavKeyMeBadges
import tech.selretra.action.delta.navigation.NavKeyMeCassettes
import tech.selretra.action.delta.navigation.NavKeyMeFollowers
import tech.selretra.action.delta.navigation.NavKeyMeLikers
import tech.selretra.action.delta.navigation.NavKeyMeMoments
import tech.selretra.action.delta.navigation.NavKeyMeRecruitments
import tech.selretra.action.delta.navigation.NavKeyMeShare
import tech.selretra.action.delta.navigation.NavKeySettings
import tech.selretra.action.delta.navigation.NavKeyUserInfo
import tech.selretra.action.delta.navigation.NavKeyWordCountRank
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.viewmodel.ProfileViewModel
import tech.selretra.action.delta.widget.NetworkImage

/**
 * "我的" home tab: own profile (ProfileViewModel), follower counts and the entries to the "me"
 * pages.
 */
@Composable
internal fun MeContent(backStack: NavBackStack<NavKey>) {
    val viewModel = koinViewModel<ProfileViewModel>()
    val tokenStorage = koinInject<TokenStorage>()
    val userInfo by viewModel.userInfo.collectAsState()
    val fansData by viewModel.fansData.collectAsState()
    // LaunchedEffect(Unit) runs once when this composable enters composition, not on
    // recomposition. A token that changes while the tab is shown therefore does not trigger a
    // reload.
    LaunchedEffect(Unit) { viewModel.loadProfileData(tokenStorage.getAccessToken()) }

    // The list order is the display order. Each label is paired with the key its row pushes, so
    // adding a page here needs only one more pair.
    val entries: List<Pair<String, NavKey>> = listOf(
        "我的瞬间" to NavKeyMeMoments,
        "我的勋章" to NavKeyMeBadges,
        "我的招募" to NavKeyMeRecruitments,
        "我的戏文" to NavKeyMeCassettes,
        "浏览历史" to NavKeyHistory,
        "消息" to NavKeyContacts,
        "创建剧本" to NavKeyCreateLorebook,
        "字数排行" to NavKeyWordCountRank,
        "结缘" to NavKeyMate,
        "商城" to NavKeyMall,
        "邀请好友" to NavKeyInvite,
        "分享" to NavKeyMeShare,
        "设置" to NavKeySettings,
    )

    Column(modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState())) {
        // clickable comes before padding, so the whole row, including its 16dp padding, is the tap
        // target that opens the user info page.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { backStack.add(NavKeyUserInfo) }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NetworkImage(
                url = userInfo?.avatar,
                modifier = Modifier.size(64.dp).clip(CircleShape).background(Color.LightGray),
                contentScale = ContentScale.Crop
            )
            Spacer(Modifier.width(12.dp))
            Column {
                // Before userInfo loads, the name is empty and the number line reads just "No.".
                Text(userInfo?.nickname ?: "", style = MaterialTheme.typography.titleLarge)
                Text("No.${userInfo?.userno ?: ""}", style = MaterialTheme.typography.labelMedium, color = Color.Gray)
            }
        }
        Row(modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp), horizontalArrangement = Arrangement.SpaceEvenly) {
            CountCell("关注", fansData?.focusCount ?: 0) {}
            // The counts fall back to 0 before fansData loads. That differs from the null passed
            // to the likes cell below.
            CountCell("粉丝", fansData?.fanCount ?: 0) { backStack.add(NavKeyMeFollowers) }
            // A null count makes CountCell show "-" instead of a number.
            CountCell("获赞", null) { backStack.add(NavKeyMeLikers) }
            // This shows the profile's word count and opens the same ranking page as the "字数排行"
            // menu row.
            CountCell("字数", userInfo?.playwordcount ?: 0) { backStack.add(NavKeyWordCountRank) }
        }
        HorizontalDivider()
        // Every entry is a full-width tappable row with a chevron. A divider follows each row,
        // including the last one.
        entries.forEach { (label, key) ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { backStack.add(key) }.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(label, style = MaterialTheme.typography.bodyLarge, modifier = Modifier.weight(1f))
                Icon(Icons.Default.KeyboardArrowRight, contentDescription = null, tint = Color.Gray)
            }
            HorizontalDivider()
        }
    }
}

/**
 * Draws a number over its label, with the whole padded cell as the tap target. A null count
 * renders as "-" while 0 renders as "0", so callers can tell an unknown count apart from a zero
 * one.
 */
@Composable
private fun CountCell(label: String, count: Int?, onClick: () -> Unit) {
    Column(
        modifier = Modifier.clickable(onClick = onClick).padding(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(count?.toString() ?: "-", style = MaterialTheme.typography.titleMedium)
        Text(label, style = MaterialTheme.typography.labelSmall, color = Color.Gray)
    }
}
