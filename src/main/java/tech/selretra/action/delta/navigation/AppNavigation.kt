/*
 * Builds the app's single Navigation 3 host: a serialization configuration lists every NavKey type
 * the back stack may hold, and AppNavigation picks the first screen from the stored access token,
 * starts a profile preload and maps each key class to its screen. Screens move the user around by
 * pushing keys onto the shared NavBackStack or popping them off it, and NavDisplay always shows
 * the key on top. The extension functions at the end are shortcuts that build one key from plain
 * arguments and push it. Any new key type must be registered in the serializers module and also
 * given an entry in the provider.
 */
package tech.selretra.action.delta.navigation

import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavBackStack
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay
import androidx.savedstate.serialization.SavedStateConfiguration
import io.ktor.http.encodeURLPathPart
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import org.koin.compose.currentKoinScope
import tech.selretra.action.delta.model.RecruitmentCard
import tech.selretra.action.delta.page.AISettingsScreen
import tech.selretra.action.delta.page.ContactListScreen
import tech.selretra.action.delta.page.CreateCharacterScreen
import tech.selretra.action.delta.page.CreateDialogueScreen
import tech.selretra.action.delta.page.CreateLorebookScreen
import tech.selretra.action.delta.page.HomePage
import tech.selretra.action.delta.page.LoginScreen
import tech.selretra.action.delta.page.PlaceholderScreen
import tech.selretra.action.delta.page.ScriptDetailScreen
import tech.selretra.action.delta.page.SettingsScreen
import tech.selretra.action.delta.page.UserHomeScreen
import tech.selretra.action.delta.page.WebViewScreen
import tech.selretra.action.delta.page.WordCountRankScreen
import tech.selretra.action.delta.page.XiwenJieLongScreen
import tech.selretra.action.delta.page.XiwenScreen
import tech.selretra.action.delta.page.XiwenStorageScreen
import tech.selretra.action.delta.page.chat.ChatScreen
import tech.selretra.action.delta.page.me.BadgeScreen
import tech.selretra.action.delta.page.me.MeMomentsScreen
import tech.selretra.action.delta.page.moment.MomentDetailScreen
import tech.selretra.action.delta.page.square.RecruitApplyScreen
import tech.selretra.action.delta.page.square.RecruitDetailScreen
import tech.selretra.action.delta.repo.MineRepository
import tech.selretra.action.delta.storage.TokenStorage

/**
 * APP 导航（Navigation 3）
 */
val appSavedStateConfiguration = SavedStateConfiguration {
    // The back stack is saved through kotlinx.serialization as a list of NavKey, so each concrete
    // key pushed at runtime must be registered here as a polymorphic subclass; an unregistered
    // subclass makes encoding fail when the state is saved.
    serializersModule = SerializersModule {
        polymorphic(NavKey::class) {
            subclass(NavKeyHome::class, NavKeyHome.serializer())
            subclass(NavKeyContacts::class, NavKeyContacts.serializer())
            subclass(NavKeyXiwen::class, NavKeyXiwen.serializer())
            subclass(NavKeyXiwenJieLong::class, NavKeyXiwenJieLong.serializer())
            subclass(NavKeyXiwenStorage::class, NavKeyXiwenStorage.serializer())
            subclass(NavKeyReview::class, NavKeyReview.serializer())
            subclass(NavKeyCreateDialogue::class, NavKeyCreateDialogue.serializer())
            subclass(NavKeyScriptDetail::class, NavKeyScriptDetail.serializer())
            subclass(NavKeyChat::class, NavKeyChat.serializer())
            subclass(NavKeyAISettings::class, NavKeyAISettings.serializer())
            subclass(NavKeyCreateLorebook::class, NavKeyCreateLorebook.serializer())
            subclass(NavKeyCreateCharacter::class, NavKeyCreateCharacter.serializer())
            subclass(NavKeyWordCountRank::class, NavKeyWordCountRank.serializer())
            subclass(NavKeyWebview::class, NavKeyWebview.serializer())
            subclass(NavKeyMomentDetail::class, NavKeyMomentDetail.serializer())
            subclass(NavKeyMomentPublish::class, NavKeyMomentPublish.serializer())
            subclass(NavKeyRecruit::class, NavKeyRecruit.serializer())
            subclass(NavKeyRecruitDetail::class, NavKeyRecruitDetail.serializer())
            subclass(NavKeyRecruitApply::class, NavKeyRecruitApply.serializer())
            subclass(NavKeyCampaignDetail::class, NavKeyCampaignDetail.serializer())
            subclass(NavKeyRankSpend::class, NavKeyRankSpend.serializer())
            subclass(NavKeyMate::class, NavKeyMate.serializer())
            subclass(NavKeyInvite::class, NavKeyInvite.serializer())
            subclass(NavKeyRelay::class, NavKeyRelay.serializer())
            subclass(NavKeyRelayDetail::class, NavKeyRelayDetail.serializer())
            subclass(NavKeyRelayPublish::class, NavKeyRelayPublish.serializer())
            subclass(NavKeyCassette::class, NavKeyCassette.serializer())
            subclass(NavKeyCassetteDetail::class, NavKeyCassetteDetail.serializer())
            subclass(NavKeyMeLikers::class, NavKeyMeLikers.serializer()) // 获赞
            subclass(NavKeyMeFollowers::class, NavKeyMeFollowers.serializer()) // 粉丝
            subclass(NavKeyMeShare::class, NavKeyMeShare.serializer()) // 分享
            subclass(NavKeyMeRecruitments::class, NavKeyMeRecruitments.serializer()) // 我的招募
            subclass(NavKeyMeCassettes::class, NavKeyMeCassettes.serializer()) // 我的戏文
            subclass(NavKeyMeMoments::class, NavKeyMeMoments.serializer()) // 我的瞬间
            subclass(NavKeyMeBadges::class, NavKeyMeBadges.serializer()) // 我的勋章
            subclass(NavKeyHistory::class, NavKeyHistory.serializer()) // 浏览历史
            subclass(NavKeyLogin::class, NavKeyLogin.serializer()) // 登录
            subclass(NavKeyTheaterAct::class, NavKeyTheaterAct.serializer()) // 演绎对戏
            subclass(NavKeyTheaterOps::class, NavKeyTheaterOps.serializer()) // 演绎管理
            subclass(NavKeyTheaterReport::class, NavKeyTheaterReport.serializer()) // 举报
            subclass(NavKeyCharacterCostume::class, NavKeyCharacterCostume.serializer()) // 角色介绍
            subclass(NavKeyTheaterFriends::class, NavKeyTheaterFriends.serializer()) // 演绎好友
            subclass(NavKeyUserHome::class, NavKeyUserHome.serializer()) // 个人主页
            subclass(NavKeyUserInfo::class, NavKeyUserInfo.serializer()) // 个人资料
            subclass(NavKeySettingAbout::class, NavKeySettingAbout.serializer()) // 关于
            subclass(NavKeySettingHelp::class, NavKeySettingHelp.serializer()) // 帮助
            subclass(NavKeySettingFeedback::class, NavKeySettingFeedback.serializer()) // 反馈
            subclass(NavKeyLorebookDevote::class, NavKeyLorebookDevote.serializer()) // 剧本投送
            subclass(NavKeySettings::class, NavKeySettings.serializer()) // 设置
            subclass(NavKeySettingLogout::class, NavKeySettingLogout.serializer()) // 退出登录
            subclass(NavKeySettingMinor::class, NavKeySettingMinor.serializer()) // 未成年模式
            subclass(NavKeyOneByOneDetail::class, NavKeyOneByOneDetail.serializer()) // 详情
            subclass(NavKeyMall::class, NavKeyMall.serializer()) // 商城
        }
    }
}

/**
 * Owns the pager state, the dependencies and the back stack for the whole app, so all of them live
 * as long as this composable stays in composition.
 */
@Composable
fun AppNavigation() {
    // HomePage Pager State
    val pagerState = rememberPagerState(initialPage = 0, pageCount = { 5 })

    // Resolve dependencies
    val scope = currentKoinScope()
    // Keyed on the Koin scope, so each dependency is looked up once per scope instead of on every
    // recomposition, and is looked up again only if the scope changes.
    val tokenStorage = remember(scope) { scope.get<TokenStorage>() }
    val mineRepository = remember(scope) { scope.get<MineRepository>() }

    // Auth State Check
    val initialToken = tokenStorage.accessToken
    // The start destination is chosen once from the stored token: a non-blank token opens
    // NavKeyHome, a null, empty or blank one opens NavKeyLogin.
    val initialKey: NavKey = if (!initialToken.isNullOrBlank()) NavKeyHome else NavKeyLogin

    // Preload Mine Data
    LaunchedEffect(initialToken) {
        // Essential starting data load if logged in
        try {
            // Reads the snapshot already held by the repository, so a profile that is loaded with
            // a real user id is not fetched a second time.
            val currentMine = mineRepository.mine.value
            // A refresh needs a non-blank token and either no profile or one whose userId is 0.
            // For example, a token "abc" with mine == null triggers a fetch, while a blank token
            // skips it even if mine is null.
            if (!tokenStorage.accessToken.isNullOrBlank() && (currentMine == null || currentMine.userId == 0)) {
                // The token is read from storage again at this point instead of reusing
                // initialToken, so the request carries whatever value storage holds now.
                mineRepository.refreshFromNetwork(tokenStorage.accessToken)
            }
        } catch (e: Exception) {
            // Any failure during the preload is only printed, so the start screen still shows and
            // the profile stays as it was.
            e.printStackTrace()
        }
    }

    // initialKey only seeds a new stack: when saved state exists, the restored keys are decoded
    // with appSavedStateConfiguration and used in its place.
    val backStack = rememberNavBackStack(appSavedStateConfiguration, initialKey)

    // Each entry matches one key class and gets the key instance as navKey, so screens read their
    // arguments from the key's fields. Every key that can reach the stack needs a matching entry
    // here.
    val entryProvider = entryProvider {
        // NavKeyHome is the start key for a signed-in user and shares the pager state created
        // above.
        entry<NavKeyHome> {
            // HomePage gets the pagerState created above rather than making its own, so the
            // selected page (one of 5, starting at 0) is held by AppNavigation and is kept when
            // other screens are pushed over Home and popped again.
            HomePage(
                backStack = backStack,
                pagerState = pagerState
            )
        }
        entry<NavKeyContacts> {
            ContactListScreen(backStack = backStack)
        }
        entry<NavKeyXiwen> {
            XiwenScreen(backStack = backStack)
        }
        entry<NavKeyXiwenJieLong> {
            XiwenJieLongScreen(backStack = backStack)
        }
        entry<NavKeyXiwenStorage> {
            XiwenStorageScreen(backStack = backStack)
        }
        // NavKeyReview opens the MomentDetailScreen imported from the page package with only the
        // back stack, which is a different composable from the square moment detail used by
        // NavKeyMomentDetail.
        entry<NavKeyReview> {
            MomentDetailScreen(navBackStack = backStack)
        }
        // The script object carried inside the key is passed straight to the screen, so it is
        // saved and restored together with the back stack.
        entry<NavKeyCreateDialogue> { navKey ->
            CreateDialogueScreen(backStack = backStack, script = navKey.script)
        }
        entry<NavKeyScriptDetail> { navKey ->
            ScriptDetailScreen(backStack = backStack, scriptId = navKey.id, scriptTitle = navKey.title)
        }
        // The key's contactId is handed to ChatScreen as its conversationId.
        entry<NavKeyChat> { navKey ->
            ChatScreen(navBackStack = backStack, conversationId = navKey.contactId)
        }
        entry<NavKeyAISettings> {
            AISettingsScreen(backStack = backStack)
        }
        entry<NavKeyCreateLorebook> {
            CreateLorebookScreen(backStack = backStack)
        }
        entry<NavKeyCreateCharacter> { navKey ->
            CreateCharacterScreen(backStack = backStack, lorebookId = navKey.lorebookId)
        }
        entry<NavKeyWordCountRank> {
            WordCountRankScreen(backStack = backStack)
        }
        // The URL reaches the screen still percent-encoded, in the form navigateToWebView stores
        // in the key.
        entry<NavKeyWebview> { navKey ->
            WebViewScreen(backStack = backStack, encodedUrl = navKey.encodedUrl)
        }
        // The fully qualified name selects the square package's MomentDetailScreen, because the
        // simple name MomentDetailScreen is already imported from the page package for
        // NavKeyReview.
        entry<NavKeyMomentDetail> { navKey ->
            tech.selretra.action.delta.page.square.MomentDetailScreen(
                navBackStack = backStack,
                momentId = navKey.momentId,
                focusComment = navKey.focusComment
            )
        }
        entry<NavKeyMomentPublish> {
            tech.selretra.action.delta.page.square.AddMomentScreen(backStack = backStack)
        }

        // ── RECRUITMENT ──
        entry<NavKeyRecruit> {
            // Placeholder entries like this one show fixed title and subtitle text, and the key
            // instance is not passed to PlaceholderScreen.
            PlaceholderScreen(backStack = backStack, title = "招募", subtitle = "招募列表页面")
        }
        // The detail and apply screens get the whole RecruitmentCard from the key instead of an
        // id.
        entry<NavKeyRecruitDetail> { navKey ->
            RecruitDetailScreen(
                backStack = backStack,
                recruitCard = navKey.recruitCard
            )
        }
        entry<NavKeyRecruitApply> { navKey ->
            RecruitApplyScreen(
                backStack = backStack,
                recruitCard = navKey.recruitCard
            )
        }
        // navigateToCampaignDetail stores campaignId in this key, but this entry only renders
        // fixed placeholder text.
        entry<NavKeyCampaignDetail> {
            PlaceholderScreen(backStack = backStack, title = "活动详情", subtitle = "活动详情页面")
        }
        entry<NavKeyRankSpend> {
            PlaceholderScreen(backStack = backStack, title = "消费排行", subtitle = "消费排行榜页面")
        }

        // ── GROUP / RELATION ──
        entry<NavKeyMate> {
            PlaceholderScreen(backStack = backStack, title = "结缘", subtitle = "结缘配对页面")
        }
        entry<NavKeyInvite> {
            PlaceholderScreen(backStack = backStack, title = "邀请好友", subtitle = "邀请好友获取奖励")
        }
        entry<NavKeyRelay> {
            PlaceholderScreen(backStack = backStack, title = "接龙", subtitle = "接龙列表页面")
        }
        entry<NavKeyRelayDetail> {
            PlaceholderScreen(backStack = backStack, title = "接龙详情", subtitle = "接龙详情与互动")
        }
        entry<NavKeyRelayPublish> {
            PlaceholderScreen(backStack = backStack, title = "发布接龙", subtitle = "创建新的接龙活动")
        }

        // ── CASSETTE ──
        entry<NavKeyCassette> {
            PlaceholderScreen(backStack = backStack, title = "粮仓", subtitle = "戏文粮仓列表")
        }
        entry<NavKeyCassetteDetail> {
            PlaceholderScreen(backStack = backStack, title = "粮仓详情", subtitle = "戏文详情与评论")
        }

        // ── ME ──
        // 我的 - 子页面
        entry<NavKeyMeLikers> {
            PlaceholderScreen(backStack = backStack, title = "获赞", subtitle = "点赞我的用户列表")
        }
        entry<NavKeyMeFollowers> {
            PlaceholderScreen(backStack = backStack, title = "粉丝", subtitle = "关注我的用户列表")
        }
        entry<NavKeyMeShare> {
            PlaceholderScreen(backStack = backStack, title = "分享", subtitle = "分享应用给好友")
        }
        entry<NavKeyMeRecruitments> {
            PlaceholderScreen(backStack = backStack, title = "我的招募", subtitle = "我发布的招募信息")
        }
        entry<NavKeyMeCassettes> {
            PlaceholderScreen(backStack = backStack, title = "我的戏文", subtitle = "我参与的戏文作品")
        }
        entry<NavKeyMeMoments> {
            MeMomentsScreen(backStack = backStack)
        }
        entry<NavKeyMeBadges> {
            // BadgeScreen takes no back stack, only a back callback that pops the top key;
            // removeLastOrNull returns null on an empty stack instead of throwing.
            BadgeScreen(onBackClick = { backStack.removeLastOrNull() })
        }
        entry<NavKeyHistory> {
            PlaceholderScreen(backStack = backStack, title = "浏览历史", subtitle = "最近浏览的内容")
        }
        // The login entry is the start key when no usable token is stored, and navigateToLogin can
        // also push it on top of an existing stack.
        entry<NavKeyLogin> {
            LoginScreen(backStack = backStack)
        }

        // ── THEATER ──
        // 演绎 - 子页面
        entry<NavKeyTheaterAct> {
            PlaceholderScreen(backStack = backStack, title = "对戏", subtitle = "演绎对戏互动页面")
        }
        entry<NavKeyTheaterOps> {
            PlaceholderScreen(backStack = backStack, title = "演绎管理", subtitle = "演绎场次管理")
        }
        entry<NavKeyTheaterReport> {
            PlaceholderScreen(backStack = backStack, title = "举报", subtitle = "举报不当内容")
        }
        entry<NavKeyCharacterCostume> {
            PlaceholderScreen(backStack = backStack, title = "角色介绍", subtitle = "角色设定与介绍")
        }
        entry<NavKeyTheaterFriends> {
            PlaceholderScreen(backStack = backStack, title = "演绎好友", subtitle = "常合作的演绎伙伴")
        }

        // ── USER ──
        entry<NavKeyUserHome> { navKey ->
            UserHomeScreen(backStack = backStack, userId = navKey.userId)
        }
        entry<NavKeyUserInfo> {
            PlaceholderScreen(backStack = backStack, title = "个人资料", subtitle = "编辑个人信息")
        }
        entry<NavKeySettingAbout> {
            PlaceholderScreen(backStack = backStack, title = "关于", subtitle = "应用版本与信息")
        }
        entry<NavKeySettingHelp> {
            PlaceholderScreen(backStack = backStack, title = "帮助", subtitle = "使用帮助与教程")
        }
        entry<NavKeySettingFeedback> {
            PlaceholderScreen(backStack = backStack, title = "反馈建议", subtitle = "提交反馈与建议")
        }
        entry<NavKeyLorebookDevote> {
            PlaceholderScreen(backStack = backStack, title = "剧本投送", subtitle = "投稿原创剧本")
        }
        entry<NavKeySettings> {
            SettingsScreen(backStack = backStack)
        }
        entry<NavKeySettingLogout> {
            PlaceholderScreen(backStack = backStack, title = "退出登录", subtitle = "确认退出当前账号")
        }
        entry<NavKeySettingMinor> {
            PlaceholderScreen(backStack = backStack, title = "未成年模式", subtitle = "青少年保护模式")
        }

        // ── OTHER ──
        entry<NavKeyOneByOneDetail> {
            PlaceholderScreen(backStack = backStack, title = "详情", subtitle = "内容详情页面")
        }
        entry<NavKeyMall> {
            PlaceholderScreen(backStack = backStack, title = "商城", subtitle = "商城页面")
        }
    }

    // The system back action pops one key. The saveable-state decorator keeps each entry's saved
    // UI state for as long as that entry stays on the stack, and the ViewModel decorator gives
    // each entry its own ViewModelStore, so two entries never share ViewModels.
    NavDisplay(
        backStack = backStack,
        onBack = { backStack.removeLastOrNull() },
        entryDecorators = listOf(
            rememberSaveableStateHolderNavEntryDecorator(),
            rememberViewModelStoreNavEntryDecorator()
        ),
        entryProvider = entryProvider
    )
}

// ── 便捷导航扩展函数 ──

/**
 * 跳转到广场动态详情页
 */
fun NavBackStack<NavKey>.navigateToMomentDetail(momentId: Int, focusComment: Boolean = false) {
    // Pushes a new key on top without checking the stack, so calling it twice for the same moment
    // leaves two entries. focusComment defaults to false and goes unchanged to the square
    // MomentDetailScreen.
    add(NavKeyMomentDetail(momentId = momentId, focusComment = focusComment))
}

/**
 * 跳转到广场招募报名页（携带招募卡片信息）
 */
fun NavBackStack<NavKey>.navigateToRecruitApply(card: RecruitmentCard) {
    // The card is stored inside the key, so it is serialized with the back stack and comes back
    // intact after state restoration.
    add(NavKeyRecruitApply(recruitCard = card))
}

/**
 * 跳转到活动详情页
 */
fun NavBackStack<NavKey>.navigateToCampaignDetail(campaignId: Int) {
    // Only the id is stored; the key does not carry a campaign object.
    add(NavKeyCampaignDetail(campaignId = campaignId))
}

/**
 * 跳转到接龙详情页
 */
fun NavBackStack<NavKey>.navigateToRelayDetail(relayId: Int) {
    // Pushes the relay detail key on top of whatever is currently showing.
    add(NavKeyRelayDetail(relayId = relayId))
}

/**
 * 跳转到戏文详情页
 */
fun NavBackStack<NavKey>.navigateToCassetteDetail(cassetteId: Int) {
    // Like the other id-based helpers, it takes the id as given and does no lookup or checks.
    add(NavKeyCassetteDetail(cassetteId = cassetteId))
}

/**
 * 跳转到演绎对戏页
 */
fun NavBackStack<NavKey>.navigateToTheaterAct(theaterId: Int) {
    // The same theaterId shape is used by the act, ops and report helpers, each building a
    // different key type.
    add(NavKeyTheaterAct(theaterId = theaterId))
}

/**
 * 跳转到演绎管理页
 */
fun NavBackStack<NavKey>.navigateToTheaterOps(theaterId: Int) {
    // Pushes a separate entry, so going back returns to the screen that called it.
    add(NavKeyTheaterOps(theaterId = theaterId))
}

/**
 * 跳转到演绎举报页
 */
fun NavBackStack<NavKey>.navigateToTheaterReport(theaterId: Int) {
    // The report key carries only the theater id.
    add(NavKeyTheaterReport(theaterId = theaterId))
}

/**
 * 跳转到角色设定页
 */
fun NavBackStack<NavKey>.navigateToCharacterCostume(characterId: Int) {
    // The character id goes into NavKeyCharacterCostume.
    add(NavKeyCharacterCostume(characterId = characterId))
}

/**
 * 跳转到用户主页
 */
fun NavBackStack<NavKey>.navigateToUserProfile(userId: Int) {
    // Builds NavKeyUserHome, whose userId is passed to UserHomeScreen by the entry above.
    add(NavKeyUserHome(userId = userId))
}

/**
 * 跳转到设置页
 */
fun NavBackStack<NavKey>.navigateToSettings() {
    // NavKeySettings is a singleton object, so every call pushes the same instance and repeated
    // calls stack it several times.
    add(NavKeySettings)
}

/**
 * 跳转到登录页
 */
fun NavBackStack<NavKey>.navigateToLogin() {
    // Adds the login key on top of the current stack; it does not remove the screens below it.
    add(NavKeyLogin)
}

/**
 * 跳转到内嵌 WebView 页
 * @param url 目标链接（原始 URL，方法内部自动编码）
 */
fun NavBackStack<NavKey>.navigateToWebView(url: String) {
    // The raw URL is percent-encoded with Ktor's path-part encoder before it is stored, so, for
    // example, a space becomes %20; the stored key holds only the encoded form.
    add(NavKeyWebview(encodedUrl = url.encodeURLPathPart()))
}
