// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). The JSON shapes of stored things, with the keys the app's models
// read (legacy Gson/org.json models and the delta kotlinx DTOs share one shape where they can).
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

/**
 * Builds the JSON objects the stub server returns, each from one in-memory record, and looks up
 * every referenced id in Store (users, dramas, roles, categories, tags, badges, mall items). When
 * a target is missing, the field gets an empty string, zero, false or null, so no lookup fails.
 * Counts such as played_count, playing_count, tipping_count and like_count are computed on each
 * call from the current Store state. Larger views build on smaller ones: mine and session merge
 * extra keys onto user, and drama embeds category, tag and role or character objects. Fields that
 * depend on the viewer, such as isfocus, focus, islike and isZan, are 0 or false when viewer is
 * null.
 */
internal object Views {

    fun user(u: User): JsonObject = obj(
        "id" to u.id, "userid" to u.id, "userId" to u.id, "uid" to u.id, "userno" to u.userno,
        "username" to (u.tel ?: u.userno), "nickname" to u.nickname, "avatar" to u.avatar, "gender" to u.gender,
        "birthday" to u.birthday, "personDesc" to u.personDesc, "playwordcount" to u.playwords, "isVip" to u.isVip,
        "backgroundUrl" to backgroundUrl(u), "tel" to (u.tel ?: ""), "gid" to u.gid, "imei" to (u.imei ?: ""),
        "device_type" to u.deviceType, "del_flag" to 0, "hx_username" to u.hxUsername, "imUsername" to u.hxUsername,
    )

    /** The caller's own profile (legacy MineModel, delta MineModelDto). */
    fun mine(u: User): JsonObject = user(u).merge(obj(
        "current_zone" to u.zone, "openInvisible" to (u.onlineMode < 0), "newAdmin" to (if (u.admin) 1 else 0),
        "spaceOpen" to 0, "quickmode" to u.quickmode, "auth" to auth(u),
        "badges" to u.receivedBadges.mapNotNull { id -> Store.badges.firstOrNull { it.id == id } }.map { obj("id" to it.id, "icon" to it.icon, "name" to it.name) },
    ))

    /** Answer of every login and registration (legacy UserInfoVo, delta RegisterVoDto). */
    fun session(u: User, token: String): JsonObject = user(u).merge(obj(
        "token" to token, "hx_password" to u.hxPassword, "auth" to auth(u),
    ))

    fun auth(u: User): String = if (u.admin) "1" else "0"

    fun backgroundUrl(u: User): String = Store.backgrounds.firstOrNull { it.id == u.backgroundImageId }?.url ?: ""

    /** FriendModel / FansOrFocusUser. */
    fun friend(u: User): JsonObject = obj("userid" to u.id, "nickname" to u.nickname, "avatar" to u.avatar, "userno" to u.userno)

    fun category(c: Category, count: Int = 0): JsonObject = obj(
        "id" to c.id, "catagoryid" to c.id, "name" to c.name, "icon" to c.icon, "index" to c.index, "count" to count, "remark" to "",
    )

    fun tag(t: Tag): JsonObject = obj("id" to t.id, "tag" to t.tag, "catagory_id" to t.catagoryId)

    fun tags(ids: List<Int>): List<JsonObject> = ids.mapNotNull { id -> Store.tags.firstOrNull { it.id == id } }.map { tag(it) }

    /**
     * A drama (script / lorebook): keys of ActionChooseModel, DramaVo, DramaDetailModel, PlayItem,
     * ScriptDetailDto and LorebookDto. roles are the drama's roles (ActorModel) or, for the delta
     * lorebook calls, the characters put in it (CharacterDto).
     */
    fun drama(d: Drama, viewer: User?, lorebook: Boolean = false): JsonObject {
        val cat = Store.category(d.catagoryId)
        val devoter = Store.users[d.devoterId]
        val played = Store.plays.values.count { it.actionId == d.id && !it.deleted }
        val roles: List<JsonObject> = if (lorebook) {
            Store.lorebookCharacters[d.id].orEmpty().mapNotNull { Store.characters[it] }.map { character(it) }
        } else {
            Store.rolesOf(d.id).map { role(it) }
        }
        val catJson = cat?.let { category(it) } ?: obj("id" to d.catagoryId, "name" to "", "icon" to "", "index" to 0, "catagoryid" to d.catagoryId)
        return obj(
            "id" to d.id, "actionid" to d.id, "name" to d.name, "actionname" to d.name, "desc" to d.desc, "description" to d.desc,
            "shortDescription" to d.desc, "longDescription" to d.desc, "bg_icon" to d.bgIcon, "bg_icon_small" to d.bgIcon,
            "picUrl" to d.bgIcon, "catagoryid" to d.catagoryId, "catagory_id" to d.catagoryId, "catagory_name" to (cat?.name ?: ""),
            "catagory" to catJson, "category" to catJson, "status" to d.status, "reviewStatus" to d.status,
            "verifytext" to (if (d.status == 1) "" else "审核中"), "fan_count" to d.fans.size, "played_count" to played,
            "playerCount" to played, "isfocus" to (if (viewer != null && viewer.id in d.fans) 1 else 0), "original" to d.original,
            "devoter_id" to (if (d.devoterId == 0) null else d.devoterId), "devoter_name" to devoter?.nickname,
            "createId" to d.devoterId, "createNickname" to (devoter?.nickname ?: ""), "deletedAt" to "",
            "isrecommend" to d.isrecommend, "tags" to tags(d.tagIds), "roles" to roles,
        )
    }

    /** ActorModel, plus the keys of a role choice (SelfActChooseRoleVo). */
    fun role(r: Role): JsonObject = obj(
        "id" to r.id, "name" to r.name, "avatar" to r.avatar, "gender" to r.gender, "status" to r.status,
        "verifytext" to (if (r.status == 1) "" else "审核中"), "actionname" to (Store.dramas[r.actionId]?.name ?: ""),
        "actionid" to r.actionId, "desc" to r.desc, "role_id" to r.id, "role_name" to r.name, "role_avatar" to r.avatar,
    )

    fun roleChoice(r: Role): JsonObject = obj("role_id" to r.id, "role_name" to r.name, "role_avatar" to r.avatar)

    /** A plot: StoryBaseModel, StoryUIModel, DramaModel (hot plots) and VipStoryVo keys. */
    fun plot(p: Plot): JsonObject {
        val d = Store.dramas[p.actionId]
        val r1 = Store.roles[p.role1]
        val r2 = Store.roles[p.role2]
        val creater = Store.users[p.createrId]
        return obj(
            "id" to p.id, "actionplayid" to p.id, "ugcactionplayid" to p.id, "actionid" to p.actionId,
            "actionname" to (d?.name ?: ""), "actiondesc" to (d?.desc ?: ""), "bg_icon" to (d?.bgIcon ?: ""),
            "title" to p.title, "content" to p.content, "actionplay_title" to p.title, "actionplay_content" to p.content,
            "role1" to p.role1, "role2" to p.role2, "role1_name" to (r1?.name ?: ""), "role2_name" to (r2?.name ?: ""),
            "role1_avatar" to (r1?.avatar ?: ""), "role2_avatar" to (r2?.avatar ?: ""), "role1_gender" to (r1?.gender ?: 0),
            "role2_gender" to (r2?.gender ?: 0), "createrId" to p.createrId, "createrName" to (creater?.nickname ?: ""),
            "tags" to tags(p.tagIds), "isrecommend" to p.isrecommend, "status" to p.status,
            "verifytext" to (if (p.status == 1) "" else "审核中"), "canUse" to (p.status == 1),
            "playing_count" to Store.plays.values.count { it.plotId == p.id && it.status == 1 },
        )
    }

    /**
     * A play: ActionDetailModel, RecruitModel and AcplayModel keys, and the delta PlayItem keys
     * (id is the play, actionid the drama).
     */
    fun play(up: UserPlay, viewer: User?): JsonObject {
        val d = Store.dramas[up.actionId]
        val r1 = Store.roles[up.role1]
        val r2 = Store.roles[up.role2]
        val p1 = Store.users[up.player1]
        val p2 = Store.users[up.player2]
        val opp = if (viewer?.id == up.player1) p2 else p1
        return obj(
            "userplayid" to up.id, "id" to up.id, "actionid" to up.actionId, "actionname" to (d?.name ?: ""),
            "name" to (d?.name ?: ""), "actiondesc" to (d?.desc ?: ""), "desc" to (d?.desc ?: ""), "bg_icon" to (d?.bgIcon ?: ""),
            "picUrl" to (up.privateActionImg.ifEmpty { d?.bgIcon ?: "" }), "catagory_name" to (d?.let { Store.category(it.catagoryId)?.name } ?: ""),
            "actionplay_title" to up.title, "actionplay_content" to up.content, "status" to up.status,
            "focus" to (if (viewer != null && opp != null && opp.id in viewer.following) 1 else 0), "rewardAmount" to up.rewardAmount,
            "player1" to up.player1, "player2" to up.player2,
            "player1_nickname" to (p1?.nickname ?: ""), "player2_nickname" to (p2?.nickname ?: ""),
            "player1_avatar" to (p1?.avatar ?: ""), "player2_avatar" to (p2?.avatar ?: ""),
            "player1_gender" to (p1?.gender ?: 0), "player2_gender" to (p2?.gender ?: 0),
            "player1_isvip" to (p1?.isVip ?: false), "player2_isvip" to (p2?.isVip ?: false),
            "player1_hx_username" to (p1?.hxUsername ?: ""), "player2_hx_username" to (p2?.hxUsername ?: ""),
            "role1" to up.role1, "role2" to up.role2, "role1_name" to (r1?.name ?: ""), "role2_name" to (r2?.name ?: ""),
            "role1_avatar" to (up.role1PrivateAvatar.ifEmpty { r1?.avatar ?: "" }), "role2_avatar" to (up.role2PrivateAvatar.ifEmpty { r2?.avatar ?: "" }),
            "role1_gender" to (r1?.gender ?: 0), "role2_gender" to (r2?.gender ?: 0), "tags" to up.tags,
            "fan_count" to (d?.fans?.size ?: 0), "createId" to up.player1, "createNickname" to (p1?.nickname ?: ""),
            "playerCount" to (if (up.player2 != 0) 2 else 1), "create_time" to timeText(up.createdAt), "deletedAt" to "",
        )
    }

    /** UserWorksVo (works list) of a feed: a self-act, feed_type 2 (the app opens other types as stories). */
    fun feed(f: Feed, viewer: User?): JsonObject {
        val m = Store.users[f.memberId]
        val r = Store.roles[f.roleId]
        val d = r?.let { Store.dramas[it.actionId] }
        return obj(
            "id" to f.id, "feed_type" to 2, "member_id" to f.memberId, "member_name" to (m?.nickname ?: ""),
            "member_avatar" to (m?.avatar ?: ""), "isvip" to (m?.isVip ?: false), "role_id" to f.roleId,
            "role_name" to (r?.name ?: ""), "role_avatar" to (r?.avatar ?: ""), "role_private_avatar" to f.privateAvatar,
            "action_id" to (r?.actionId ?: 0), "action_name" to (d?.name ?: ""), "feed_content" to f.content,
            "create_time" to timeText(f.createdAt), "like_count" to f.likes.size, "comment_count" to f.comments.size,
            "tipping_count" to Store.giftRecords.count { it.receiverId == f.memberId }, "is_recommend" to f.recommend,
            "ishide_name" to 0, "other_role_id" to 0, "other_player_id" to 0, "other_role_name" to "", "other_role_avatar" to "",
            "other_role_private_avatar" to "", "other_player_name" to "", "other_player_avatar" to "", "other_isvip" to false,
            "islike" to (viewer != null && viewer.id in f.likes),
        )
    }

    /** SelfActComment. */
    fun comment(c: Comment): JsonObject {
        val m = Store.users[c.memberId]
        val to = Store.users[c.replyToId]
        return obj(
            "id" to c.id, "member_id" to c.memberId, "member_nickname" to (m?.nickname ?: ""), "member_avatar" to (m?.avatar ?: ""),
            "isVip" to (m?.isVip ?: false), "comment" to c.text, "create_time" to timeText(c.time),
            "reply_id" to c.replyToId, "reply_name" to (to?.nickname ?: ""),
        )
    }

    /** UserStoryDataVo (story lists). */
    fun story(s: Story): JsonObject {
        val a = Store.users[s.authorId]
        val p1 = Store.users[s.player1]
        val p2 = Store.users[s.player2]
        val r1 = Store.roles[s.role1]
        val r2 = Store.roles[s.role2]
        return obj(
            "id" to s.id, "title" to s.title, "desc" to s.desc, "author_id" to s.authorId, "author_name" to (a?.nickname ?: ""),
            "player1_id" to s.player1, "player2_id" to s.player2, "player1_name" to (p1?.nickname ?: ""), "player2_name" to (p2?.nickname ?: ""),
            "player1_avatar" to (p1?.avatar ?: ""), "player2_avatar" to (p2?.avatar ?: ""), "role1_id" to s.role1, "role2_id" to s.role2,
            "role1_name" to (r1?.name ?: ""), "role2_name" to (r2?.name ?: ""), "role1_avatar" to (r1?.avatar ?: ""), "role2_avatar" to (r2?.avatar ?: ""),
            "role1_private_avatar" to s.role1PrivateAvatar, "role2_private_avatar" to s.role2PrivateAvatar,
            "action_name" to (Store.dramas[s.actionId]?.name ?: ""), "actionid" to s.actionId, "create_time" to timeText(s.createdAt),
            "like_count" to s.likes.size, "playword_count" to s.wordCount, "is_recommend" to s.recommend,
            "forbid_recommend" to s.forbidRecommend, "ishide_name" to s.hideName,
        )
    }

    /** MomentDetailsModel / MomentListDto: {momentModel, zansList, replysList}. */
    fun moment(m: Moment, viewer: User?): JsonObject {
        val u = Store.users[m.userId]
        val model = obj(
            "momentId" to m.id, "userId" to m.userId, "senderUserId" to m.userId, "nickname" to (u?.nickname ?: ""),
            "avatar" to (u?.avatar ?: ""), "gender" to (u?.gender ?: 0), "age" to age(u?.birthday), "content" to m.content,
            "photos" to m.photos.map { (url, w, h) -> obj("url" to url, "width" to w, "height" to h) },
            "audioUrl" to m.audioUrl, "audioSec" to m.audioSec, "momentType" to m.type, "channelId" to 0, "channelName" to "",
            "zanNum" to m.zans.size, "commentNum" to m.replies.size, "isZan" to (viewer != null && viewer.id in m.zans),
            "isUserVip" to (u?.isVip ?: false), "time" to m.time, "createAt" to timeText(m.time),
        )
        val zans = m.zans.mapNotNull { Store.users[it] }.map { obj("zansId" to it.id, "userId" to it.id, "avatar" to it.avatar) }
        val replies = m.replies.map { r ->
            val from = Store.users[r.uid]
            val to = Store.users[r.toUid]
            obj("id" to r.id, "uid" to r.uid, "nickname" to (from?.nickname ?: ""), "avatar" to (from?.avatar ?: ""),
                "toUid" to (if (r.toUid == 0) null else r.toUid), "toNickname" to to?.nickname, "content" to r.content, "time" to r.time)
        }
        return obj("momentModel" to model, "zansList" to zans, "replysList" to replies)
    }

    private fun age(birthday: String?): String {
        val year = birthday?.take(4)?.toIntOrNull() ?: return ""
        return (dayText(now()).take(4).toInt() - year).toString()
    }

    /** OneByOneListVO (legacy and delta). */
    fun relay(r: Relay): JsonObject {
        val d = Store.dramas[r.actionId]
        val author = Store.users[r.authorId]
        val lines = r.lines.filter { !it.deleted }
        val last = lines.lastOrNull()
        val lastUser = last?.let { Store.users[it.userId] }
        val lastRole = last?.let { Store.roles[it.roleId] }
        val roleIds = lines.map { it.roleId }.distinct()
        return obj(
            "id" to r.id, "actionId" to r.actionId, "actionName" to (d?.name ?: ""), "title" to r.title,
            "authorUserId" to r.authorId, "authorUserName" to (author?.nickname ?: ""), "authorUserNo" to (author?.userno ?: ""),
            "authorUserAvatar" to (author?.avatar ?: ""), "lastUpdaterRoleId" to (last?.roleId ?: 0),
            "lastUpdaterRoleAvatar" to (lastRole?.avatar ?: ""), "lastUpdaterRoleName" to (lastRole?.name ?: ""),
            "lastUpdaterUserId" to (last?.userId ?: 0), "lastUpdaterUserName" to (lastUser?.nickname ?: ""),
            "lastUpdaterUserNo" to (lastUser?.userno ?: ""), "lastUpdaterUserAvatar" to (lastUser?.avatar ?: ""),
            "lastUpdatedTime" to timeText(last?.time ?: 0),
            "roles" to roleIds.mapNotNull { Store.roles[it] }.map { obj("roleId" to it.id, "roleName" to it.name, "roleAvatar" to it.avatar) },
        )
    }

    fun relayDetail(r: Relay): JsonObject = obj(
        "id" to r.id, "actionId" to r.actionId, "actionName" to (Store.dramas[r.actionId]?.name ?: ""), "title" to r.title,
        "messages" to r.lines.filter { !it.deleted }.map { l ->
            val role = Store.roles[l.roleId]
            val u = Store.users[l.userId]
            obj("id" to l.id, "userId" to l.userId, "userName" to (u?.nickname ?: ""), "roleId" to l.roleId,
                "roleName" to (role?.name ?: ""), "roleAvatar" to (role?.avatar ?: ""), "content" to l.content,
                "atUsers" to l.atUsers, "createdTime" to timeText(l.time))
        },
    )

    /** ActionMateModel. */
    fun mate(m: Mate): JsonObject {
        val u1 = Store.users[m.user1]
        val u2 = Store.users[m.user2]
        val dress = Store.mall[m.dressId]
        return obj(
            "id" to m.id, "createdAt" to timeText(m.createdAt), "updatedAt" to timeText(m.updatedAt), "user1Id" to m.user1,
            "user2Id" to m.user2, "status" to m.status, "user1Avatar" to (u1?.avatar ?: ""), "user1Name" to (u1?.nickname ?: ""),
            "user1No" to (u1?.userno ?: ""), "user2Avatar" to (u2?.avatar ?: ""), "user2Name" to (u2?.nickname ?: ""),
            "user2No" to (u2?.userno ?: ""), "mateContent" to m.content, "dressImageUrl" to (dress?.icon ?: ""),
            "dressId" to m.dressId, "intimacy" to m.intimacy,
        )
    }

    /** ActionMallVO. */
    fun mall(i: MallItem): JsonObject = obj("id" to i.id, "name" to i.name, "icon" to i.icon, "type" to i.type, "diamondAmount" to i.price)

    /** CharacterDto. */
    fun character(c: Character): JsonObject = obj(
        "id" to c.id, "name" to c.fields.str("name"), "age" to c.fields.int("age"), "gender" to c.fields.str("gender"),
        "description" to c.fields.str("description"), "personality" to c.fields.str("personality"),
        "background" to c.fields.str("background"), "image_url" to c.fields.str("image_url"),
    )

    /** TheaterDetailResponse. */
    fun theater(t: Theater): JsonObject {
        val members = t.cast.mapNotNull { it.strOrNull("userId")?.takeIf { id -> id.isNotEmpty() } }.toSet() + t.creatorId
        val lorebook = t.lorebookId.toIntOrNull()?.let { Store.dramas[it] }
        return obj(
            "id" to t.id, "lorebookId" to t.lorebookId, "name" to t.name, "description" to t.description, "creatorId" to t.creatorId,
            "enableAIInspiration" to t.enableAIInspiration, "enableAIPlot" to t.enableAIPlot, "cast" to t.cast,
            "coverImageUrl" to (lorebook?.bgIcon ?: ""), "squareImageUrl" to (lorebook?.bgIcon ?: ""),
            "recruitStatus" to (if (t.cast.any { it.strOrNull("userId").isNullOrEmpty() }) 1 else 0),
            "maxMemberCount" to t.maxMemberCount, "currentMemberCount" to members.size,
        )
    }
}
