// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Everything the server knows lives here, in memory, for the life
// of the JVM: accounts and tokens, dramas (scripts/lorebooks) with roles and plots, plays
// (recruits and partner plays), stories, works (feeds), moments, relays, wallet, mall, mates,
// theaters, characters, feedback, synced messages and uploaded files. A small catalogue
// (categories, tags, two dramas, gifts, diamond packages, badges, mall items, tasks, service plans)
// is set up at start.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger

internal class User(val id: Int) {
    val userno: String = (100000 + id).toString()
    val hxUsername: String = "im$userno"
    val hxPassword: String = UUID.randomUUID().toString().take(12)
    var tel: String? = null
    var passwordMd5: String? = null
    var openid: String? = null
    var imei: String? = null
    var deviceType = 1
    var nickname = ""
    var gender = 0
    var avatar = ""
    var birthday = ""
    var personDesc = ""
    var gid = ""
    var zone = 0
    var minorPwd: String? = null
    var onlineMode = 1
    var quickmode = 0
    var backgroundImageId = 0
    var admin = false
    var deleted = false
    var diamonds = 0
    var playwords = 0
    var roleGenderFavor = 0
    var playerGenderFavor = 0
    var vipUntil = 0L
    var msgSyncUntil = 0L
    var msgSendUntil = 0L
    var relayCards = 0
    var checkinDay: String? = null
    var chatFileUrl: String? = null
    var chatFileLength = 0L
    var lastSeen = 0L
    val following = linkedSetOf<Int>()
    val focusedDramas = linkedSetOf<Int>()
    val receivedBadges = mutableListOf<Int>()
    val ownedMall = linkedSetOf<Int>()
    val dressed = linkedSetOf<Int>()
    val isVip: Boolean get() = vipUntil > now()
}

internal class Category(val id: Int, val name: String, val icon: String, val index: Int)
/** type: 0 drama tags, 1 plot tags, 2 member tags, 3 play tags (BaseEnums.TagType). */
internal class Tag(val id: Int, val tag: String, val catagoryId: Int, val type: Int)

internal class Drama(val id: Int) {
    var name = ""
    var desc = ""
    var bgIcon = ""
    var catagoryId = 0
    var tagIds = listOf<Int>()
    var devoterId = 0
    var original = 0
    var status = 1
    var isrecommend = 0
    var deleted = false
    var unreadVerify = false
    val fans = linkedSetOf<Int>()
    val createdAt = now()
}

internal class Role(val id: Int, val actionId: Int) {
    var name = ""
    var avatar = ""
    var gender = 0
    var desc = ""
    var devoterId = 0
    var status = 1
    var deleted = false
    var unreadVerify = false
}

internal class Plot(val id: Int, val actionId: Int) {
    var role1 = 0
    var role2 = 0
    var title = ""
    var content = ""
    var tagIds = listOf<Int>()
    var createrId = 0
    var isrecommend = 0
    var status = 1
    var private = false
    var deleted = false
    var unreadVerify = false
}

/** A play: a recruit waiting for a partner (player2 == 0) or two players acting a drama. */
internal class UserPlay(val id: Int, val actionId: Int) {
    var role1 = 0
    var role2 = 0
    var player1 = 0
    var player2 = 0
    var plotId = 0
    var title = ""
    var content = ""
    var tags = listOf<String>()
    var rewardAmount = 0
    var rewardPaid = false
    var role1PrivateAvatar = ""
    var role2PrivateAvatar = ""
    var privateActionImg = ""
    var deleted = false
    val hiddenFor = mutableSetOf<Int>()
    val exited = mutableSetOf<Int>()
    val messages = mutableListOf<JsonObject>()
    val createdAt = now()

    /** 0 recruiting, 1 playing, 2 ended (someone left). */
    val status: Int get() = when {
        exited.isNotEmpty() -> 2
        player2 != 0 -> 1
        else -> 0
    }
}

internal class Comment(val id: Int, val memberId: Int, val text: String, val replyToId: Int = 0) {
    val time = now()
}

internal class Story(val id: Int) {
    var title = ""
    var desc = ""
    var actionId = 0
    var playId = 0
    var authorId = 0
    var player1 = 0
    var player2 = 0
    var role1 = 0
    var role2 = 0
    var role1PrivateAvatar = ""
    var role2PrivateAvatar = ""
    var messages = com.google.gson.JsonArray()
    var wordCount = 0
    var recommend = 0
    var forbidRecommend = 0
    var hideName = 0
    var deleted = false
    val likes = linkedMapOf<Int, Long>()
    val comments = mutableListOf<Comment>()
    val createdAt = now()
}

internal class Feed(val id: Int, val memberId: Int) {
    var roleId = 0
    var privateAvatar = ""
    var content = ""
    var recommend = 0
    var deleted = false
    val likes = linkedSetOf<Int>()
    val comments = mutableListOf<Comment>()
    val createdAt = now()
}

internal class Moment(val id: Int, val userId: Int) {
    var content = ""
    var photos = listOf<Triple<String, Int, Int>>()
    var audioUrl: String? = null
    var audioSec = 0
    var type = 0
    var deleted = false
    val zans = linkedSetOf<Int>()
    val replies = mutableListOf<Reply>()
    val time = now()
}

/** A reply to a moment, or a line of a user's feedback (toUid 0). */
internal class Reply(val id: Int, val uid: Int, val toUid: Int, val content: String) {
    val time = now()
}

internal class Relay(val id: Int, val actionId: Int, val authorId: Int, val title: String) {
    val lines = mutableListOf<RelayLine>()
}

internal class RelayLine(val id: Int, val userId: Int, val roleId: Int, val content: String, val atUsers: String?) {
    var deleted = false
    val time = now()
}

internal class Gift(val id: Int, val name: String, val img: String, val price: Int)
internal class GiftRecord(val senderId: Int, val receiverId: Int, val giftId: Int, val price: Int) {
    val time = now()
}
internal class ChargeItem(val id: Int, val par: Int, val free: Int)
internal class Ledger(val userId: Int, val diamonds: Int, val orderAmount: Int, val remark: String) {
    val time = now()
}
internal class MallItem(val id: Int, var name: String, var icon: String, val type: Int, var price: Int)
internal class Badge(val id: Int, val name: String, val icon: String)
internal class TaskDef(val taskId: Int, val title: String, val description: String, val addCount: Int, val schema: String)
internal class Plan(val id: Int, val title: String, val price: Int, val days: Int)

internal class Mate(val id: Int, val user1: Int, val user2: Int) {
    var content = ""
    var dressId = 0
    /** 0 invited, 1 agreed, 2 rejected, 3 ended. */
    var status = 0
    var intimacy = 0
    val createdAt = now()
    var updatedAt = now()
}

internal class OwnedImage(val id: Int, val ownerId: Int, val url: String, val title: String = "")
internal class Defriend(val id: Int, val memberId: Int, val friendId: Int) {
    val time = now()
}

internal class Theater(val id: String) {
    var lorebookId = ""
    var name = ""
    var description = ""
    var creatorId = ""
    var enableAIInspiration = false
    var enableAIPlot = false
    var maxMemberCount = 0
    val cast = mutableListOf<JsonObject>()
}

internal class Character(val id: String, val ownerId: Int) {
    var fields = JsonObject()
}

internal class SyncEvent(val seq: Long, val ownerId: String, val playId: Int, val event: JsonObject)

internal class StoredFile(val name: String, val bytes: ByteArray, val contentType: String)

internal object Store {
    private val ids = AtomicInteger(1000)
    fun nextId(): Int = ids.incrementAndGet()

    val lock = Any()

    val users = linkedMapOf<Int, User>()
    val tokens = mutableMapOf<String, Int>()
    val smsCodes = mutableMapOf<String, String>()
    val categories = mutableListOf<Category>()
    val tags = mutableListOf<Tag>()
    val dramas = linkedMapOf<Int, Drama>()
    val roles = linkedMapOf<Int, Role>()
    val plots = linkedMapOf<Int, Plot>()
    val plays = linkedMapOf<Int, UserPlay>()
    val quickQueue = mutableListOf<Int>()
    val stories = linkedMapOf<Int, Story>()
    val feeds = linkedMapOf<Int, Feed>()
    val feedComments = mutableMapOf<Int, Feed>()
    val storyComments = mutableMapOf<Int, Story>()
    val moments = linkedMapOf<Int, Moment>()
    val relays = linkedMapOf<Int, Relay>()
    val gifts = mutableListOf<Gift>()
    val giftRecords = mutableListOf<GiftRecord>()
    val chargeItems = mutableListOf<ChargeItem>()
    val consumes = mutableListOf<Ledger>()
    val recharges = mutableListOf<Ledger>()
    val mall = linkedMapOf<Int, MallItem>()
    val badges = mutableListOf<Badge>()
    val tasks = mutableListOf<TaskDef>()
    val vipPlans = mutableListOf<Plan>()
    val syncPlans = mutableListOf<Plan>()
    val sendPlans = mutableListOf<Plan>()
    val mates = linkedMapOf<Int, Mate>()
    val backgrounds = mutableListOf<OwnedImage>()
    val vipRoleAvatars = mutableListOf<OwnedImage>()
    val vipActionImages = mutableListOf<OwnedImage>()
    val defriends = mutableListOf<Defriend>()
    val reports = mutableListOf<JsonObject>()
    /** Each user's feedback lines (to the secretary), by user id. */
    val feedback = mutableMapOf<Int, MutableList<Reply>>()
    val theaters = linkedMapOf<String, Theater>()
    val avatars = mutableMapOf<String, String>()
    val characters = linkedMapOf<String, Character>()
    val lorebookCharacters = mutableMapOf<Int, MutableList<String>>()
    val syncEvents = mutableListOf<SyncEvent>()
    val files = mutableMapOf<String, StoredFile>()
    val aiModels = linkedSetOf<String>()
    var release: JsonObject? = null

    fun user(id: Int): User? = users[id]?.takeIf { !it.deleted }

    fun userByToken(token: String?): User? = token?.let { tokens[it] }?.let { user(it) }

    fun userByNo(no: String): User? = users.values.firstOrNull { !it.deleted && it.userno == no.trim() }

    fun newUser(): User = User(nextId()).also { users[it.id] = it }

    fun issueToken(user: User): String = UUID.randomUUID().toString().replace("-", "").also { tokens[it] = user.id }

    fun drama(id: Int): Drama? = dramas[id]?.takeIf { !it.deleted }

    fun liveDramas(): List<Drama> = dramas.values.filter { !it.deleted && it.status == 1 }

    fun rolesOf(actionId: Int): List<Role> = roles.values.filter { it.actionId == actionId && !it.deleted }

    fun plotsOf(actionId: Int): List<Plot> = plots.values.filter { it.actionId == actionId && !it.deleted && !it.private }

    fun category(id: Int): Category? = categories.firstOrNull { it.id == id }

    init {
        seed()
    }

    private fun seed() {
        categories += Category(1, "古风", "", 1)
        categories += Category(2, "现代", "", 2)
        categories += Category(3, "奇幻", "", 3)
        tags += Tag(11, "江湖", 1, 0)
        tags += Tag(12, "宫廷", 1, 0)
        tags += Tag(13, "都市", 2, 0)
        tags += Tag(14, "校园", 2, 0)
        tags += Tag(15, "魔法", 3, 0)
        tags += Tag(21, "甜", 0, 3)
        tags += Tag(22, "虐", 0, 3)
        tags += Tag(31, "日常", 0, 1)
        tags += Tag(32, "冒险", 0, 1)
        tags += Tag(41, "新人", 0, 2)
        seedDrama("长安夜话", "长安城中，一段江湖与庙堂交织的故事。", 1, listOf(11, 12),
            listOf("李夜白" to 1, "沈清秋" to 2), listOf("初遇" to "上元灯会，两人在桥头相遇。", "夜探" to "深夜潜入将军府寻找线索。", "别离" to "城门外的一场告别。"))
        seedDrama("星港来信", "近未来的港口城市，一封迟到十年的信。", 2, listOf(13),
            listOf("林默" to 1, "苏晚" to 2), listOf("来信" to "一封信被送到了错误的地址。", "重逢" to "咖啡馆里的意外重逢。", "真相" to "信的作者终于现身。"))
        gifts += Gift(1, "玫瑰", "", 1)
        gifts += Gift(2, "奶茶", "", 5)
        gifts += Gift(3, "皇冠", "", 50)
        chargeItems += ChargeItem(1, 60, 0)
        chargeItems += ChargeItem(2, 300, 30)
        chargeItems += ChargeItem(3, 980, 120)
        badges += Badge(1, "演技担当", "")
        badges += Badge(2, "最佳搭档", "")
        badges += Badge(3, "文采斐然", "")
        listOf(MallItem(1, "小花挂件", "", 0, 10), MallItem(2, "金色头像框", "", 1, 30), MallItem(3, "同心结", "", 2, 20),
            MallItem(4, "接龙卡", "", 3, 5), MallItem(5, "猫耳头饰", "", 4, 15), MallItem(6, "狐狸尾巴", "", 5, 15)).forEach { mall[it.id] = it }
        tasks += TaskDef(1, "每日签到", "每天签到一次", 5, "checkin")
        tasks += TaskDef(2, "对戏一次", "与戏友完成一次对戏", 10, "play")
        tasks += TaskDef(3, "发布动态", "发布一条动态", 5, "moment")
        vipPlans += Plan(1, "月度VIP", 300, 30)
        vipPlans += Plan(2, "年度VIP", 3000, 365)
        syncPlans += Plan(1, "消息同步一个月", 60, 30)
        sendPlans += Plan(1, "对戏通讯一个月", 60, 30)
    }

    private fun seedDrama(name: String, desc: String, cat: Int, tagIds: List<Int>, roleDefs: List<Pair<String, Int>>, plotDefs: List<Pair<String, String>>) {
        val d = Drama(nextId())
        d.name = name; d.desc = desc; d.catagoryId = cat; d.tagIds = tagIds; d.isrecommend = 1
        dramas[d.id] = d
        val rs = roleDefs.map { (n, g) -> Role(nextId(), d.id).also { it.name = n; it.gender = g; roles[it.id] = it } }
        plotDefs.forEach { (t, c) ->
            val p = Plot(nextId(), d.id)
            p.title = t; p.content = c; p.role1 = rs[0].id; p.role2 = rs[1].id; p.isrecommend = 1
            plots[p.id] = p
        }
    }
}
