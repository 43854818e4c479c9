// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Plays ("对戏"): recruits and their lists, matching, joining,
// direct invitations, quick match, leaving, rewards, word counts, and the chat messages the legacy
// chat posts.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

private fun live(up: UserPlay, viewer: User) = !up.deleted && viewer.id !in up.hiddenFor

private fun openRecruits(viewer: User): List<UserPlay> =
    Store.plays.values.filter { it.player2 == 0 && it.exited.isEmpty() && live(it, viewer) && Store.drama(it.actionId) != null }.reversed()

private fun play(r: Req, key: String = "userplayid"): UserPlay =
    Store.plays[r.p.int(key)]?.takeIf { !it.deleted } ?: fail("对戏不存在")

private fun rolesOk(actionId: Int, vararg roleIds: Int) {
    Store.drama(actionId) ?: fail("剧本不存在")
    roleIds.filter { it > 0 }.forEach { id -> if (Store.roles[id]?.takeIf { !it.deleted }?.actionId != actionId) fail("角色不存在") }
}

/** Fills a new play from the recruit/invitation params (createsole, createcp, play.Play/createPlay). */
private fun newPlay(r: Req): UserPlay {
    val up = UserPlay(Store.nextId(), r.p.int("actionid"))
    up.role1 = r.p.int("role1")
    up.role2 = r.p.int("role2")
    rolesOk(up.actionId, up.role1, up.role2)
    if (up.role1 <= 0) fail("请选择角色")
    up.player1 = r.me.id
    up.plotId = r.p.int("actionplayid")
    up.title = r.p.str("actionplay_title")
    up.content = r.p.str("actionplay_content")
    up.tags = r.p.get("tags")?.takeIf { it.isJsonArray }?.asJsonArray?.map { if (it.isJsonPrimitive) it.asString else it.toString() } ?: emptyList()
    up.role1PrivateAvatar = r.p.str("role1_private_avatar")
    up.role2PrivateAvatar = r.p.str("role2_private_avatar")
    up.privateActionImg = r.p.str("private_action_img")
    up.rewardAmount = r.p.int("rewardAmount")
    if (up.rewardAmount > r.me.diamonds) fail("钻石不足")
    return up
}

/** A recruit: an open one of someone else that fits (inlist 1, unless force), else a new one. */
private fun recruit(r: Req): JsonObject {
    val partner = r.p.int("playerid")
    if (partner > 0) return invite(r, partner)
    val up = newPlay(r)
    if (r.p.int("force") != 1) {
        val match = openRecruits(r.me).firstOrNull { q ->
            q.player1 != r.me.id && q.actionId == up.actionId && (up.role2 <= 0 || q.role1 == up.role2) && (q.role2 <= 0 || q.role2 == up.role1) && q.role1 != up.role1
        }
        if (match != null) return obj("userplayid" to match.id, "inlist" to 1, "details" to Views.play(match, r.me))
    }
    Store.plays[up.id] = up
    return obj("userplayid" to up.id, "inlist" to 0, "details" to Views.play(up, r.me))
}

/** A play straight with a known partner. */
private fun invite(r: Req, partnerId: Int): JsonObject {
    val partner = Store.user(partnerId) ?: fail("用户不存在")
    if (partner.id == r.me.id) fail("不能和自己对戏")
    val up = newPlay(r)
    up.player2 = partner.id
    Store.plays[up.id] = up
    return obj("userplayid" to up.id, "inlist" to 0, "details" to Views.play(up, r.me))
}

private fun join(r: Req, up: UserPlay, roleId: Int): JsonObject {
    if (up.player2 != 0) fail("该招募已被接取")
    if (up.player1 == r.me.id) fail("不能接自己的招募")
    if (roleId > 0) {
        rolesOk(up.actionId, roleId)
        if (roleId == up.role1) fail("角色已被选择")
        up.role2 = roleId
    }
    if (up.role2 <= 0) fail("请选择角色")
    up.player2 = r.me.id
    return Views.play(up, r.me)
}

internal fun playCalls() {
    Api.on("getalluserplays") { r -> openRecruits(r.me).page(r.p).map { Views.play(it, r.me) } }
    Api.on("getcatagoryuserplays") { r ->
        val cat = r.p.int("catagoryid")
        openRecruits(r.me).filter { Store.dramas[it.actionId]?.catagoryId == cat }.page(r.p).map { Views.play(it, r.me) }
    }
    Api.on("getactionuserplays") { r ->
        openRecruits(r.me).filter { it.actionId == r.p.int("actionid") }.page(r.p).map { Views.play(it, r.me) }
    }
    // Recruits that fit the caller's preferences (setmemberfavor: 0 any, else the gender wanted).
    Api.on("getmylikeuserplays") { r ->
        val me = r.me
        openRecruits(me).filter { up ->
            up.player1 != me.id &&
                (me.playerGenderFavor == 0 || Store.users[up.player1]?.gender == me.playerGenderFavor) &&
                (me.roleGenderFavor == 0 || up.role2 <= 0 || Store.roles[up.role2]?.gender == me.roleGenderFavor)
        }.page(r.p).map { Views.play(it, me) }
    }
    // Recruits of the dramas the caller follows first.
    Api.on("recommenduserplays") { r ->
        val me = r.me
        openRecruits(me).filter { it.player1 != me.id }.sortedByDescending { it.actionId in me.focusedDramas }.page(r.p).map { Views.play(it, me) }
    }
    // mine=1: the caller's open recruits; otherwise the plays of the user (userid, else the caller).
    Api.on("getmyuserplays") { r ->
        val me = r.me
        val list = if (r.p.int("mine") == 1) {
            openRecruits(me).filter { it.player1 == me.id }
        } else {
            val uid = r.p.int("userid").takeIf { it > 0 } ?: me.id
            Store.plays.values.filter { it.player2 != 0 && (it.player1 == uid || it.player2 == uid) && live(it, me) }.reversed()
        }
        list.page(r.p).map { Views.play(it, me) }
    }
    Api.on("getuserplay") { r -> Views.play(play(r), r.me) }
    Api.on("createsole", "play.Play/createPlay") { r -> recruit(r) }
    Api.on("createcp") { r -> invite(r, r.p.int("playerid")) }
    Api.on("formcp") { r -> join(r, play(r), r.p.int("roleid")) }
    // The invited partner (or anyone, on an open recruit) picks the role left to choose.
    Api.on("ackcreatecp") { r ->
        val up = play(r)
        if (up.player2 != r.me.id) return@on join(r, up, r.p.int("roleid"))
        rolesOk(up.actionId, r.p.int("roleid"))
        if (r.p.int("roleid") <= 0) fail("请选择角色")
        if (r.p.int("roleid") == up.role1) fail("角色已被选择")
        up.role2 = r.p.int("roleid")
        Views.play(up, r.me)
    }
    Api.on("hidemeuserplay") { r -> play(r).hiddenFor += r.me.id; null }
    Api.on("quitcreatesole") { r ->
        val up = play(r)
        if (up.player1 != r.me.id) fail("没有权限")
        if (up.player2 != 0) fail("对戏已开始")
        up.deleted = true
        null
    }
    Api.on("deleteuserplay") { r ->
        val up = play(r)
        if (r.me.id != up.player1 && r.me.id != up.player2) fail("没有权限")
        up.exited += r.me.id
        up.hiddenFor += r.me.id
        null
    }
    // Quick match: the first other user waiting gets a play with the caller.
    Api.on("quickaction") { r ->
        val me = r.me
        val other = Store.quickQueue.firstOrNull { it != me.id && Store.user(it) != null }
        if (other == null) {
            if (me.id !in Store.quickQueue) Store.quickQueue += me.id
            obj("matched" to 0)
        } else {
            Store.quickQueue -= other
            val plot = Store.plots.values.filter { !it.deleted && !it.private && Store.drama(it.actionId) != null }.randomOrNull() ?: fail("暂无可用剧情")
            val up = UserPlay(Store.nextId(), plot.actionId)
            up.role1 = plot.role1; up.role2 = plot.role2; up.plotId = plot.id; up.title = plot.title; up.content = plot.content
            up.player1 = other; up.player2 = me.id
            Store.plays[up.id] = up
            // The match result reaches both players as a push (GeTuiModel type 2) on the SYSTEM channel.
            listOf(other, me.id).forEach { Sockets.sendToUser(it, gson.toJson(obj("type" to "SYSTEM", "data" to obj("type" to 2, "userplayid" to up.id, "userid" to if (it == other) me.id else other)))) }
            obj("matched" to 1, "userplayid" to up.id, "userid" to other)
        }
    }
    Api.on("quitquickaction") { r -> Store.quickQueue -= r.me.id; null }
    Api.on("addplaywords") { r -> r.me.playwords += maxOf(0, r.p.int("words")); obj("playwordcount" to r.me.playwords) }
    // The poster pays the recruit's reward to the partner.
    Api.on("sureToGiveReward") { r ->
        val up = play(r, "playId")
        if (up.player1 != r.me.id) fail("没有权限")
        if (up.player2 == 0) fail("对戏尚未开始")
        if (up.rewardPaid || up.rewardAmount <= 0) fail("没有待支付的悬赏")
        if (r.me.diamonds < up.rewardAmount) fail("钻石不足")
        val partner = Store.users[up.player2] ?: fail("用户不存在")
        r.me.diamonds -= up.rewardAmount
        partner.diamonds += up.rewardAmount
        up.rewardPaid = true
        Store.consumes += Ledger(r.me.id, up.rewardAmount, 0, "悬赏")
        Store.recharges += Ledger(partner.id, up.rewardAmount, 0, "悬赏")
        null
    }
}

/**
 * Legacy chat send (Retrofit chatSendMessage, body {content: JSON of the app's ActionMessage}; the
 * app's Retrofit client sends no token, so the sender is the content's fromId): kept with its play.
 * The partner gets the message over the websocket, where the app's IM sends it.
 */
internal fun chatSendMessage(user: User?, body: JsonObject): JsonObject {
    val content = parseObject(body.str("content"))
    if (content.size() == 0) fail("消息不能为空")
    synchronized(Store.lock) {
        val sender = user ?: Store.users.values.firstOrNull { it.hxUsername == content.str("fromId") } ?: throw ApiError(401, "token_expired")
        val up = Store.plays[content.int("playId")]?.takeIf { !it.deleted }
        val byIm = Store.users.values.firstOrNull { it.hxUsername == content.str("toId") }?.id
        val to = when {
            up != null && (up.player1 == sender.id || up.player2 == sender.id) -> if (up.player1 == sender.id) up.player2 else up.player1
            byIm != null -> byIm
            else -> fail("对方不存在")
        }
        if (Store.defriends.any { it.memberId == to && it.friendId == sender.id }) fail("对方已将你拉黑")
        up?.messages?.add(content)
    }
    return obj("received" to true)
}
