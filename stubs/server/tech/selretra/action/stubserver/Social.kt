// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). What users share: stories (shared chats), works (self-act
// feeds) with likes and comments, moments, relays (one-by-one), and mates.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

private fun story(r: Req, key: String = "story_id"): Story =
    Store.stories[r.p.int(key)]?.takeIf { !it.deleted } ?: fail("故事不存在")

private fun feed(r: Req, key: String = "feed_id"): Feed =
    Store.feeds[r.p.int(key)]?.takeIf { !it.deleted } ?: fail("作品不存在")

private fun moment(r: Req): Moment = Store.moments[r.p.int("momentId")]?.takeIf { !it.deleted } ?: fail("动态不存在")

private fun relay(r: Req, key: String = "oneByOneId"): Relay = Store.relays[r.p.int(key)] ?: fail("接龙不存在")

private fun storyPage(r: Req, list: List<Story>): JsonObject {
    val size = r.p.int("pcount", 20).coerceAtLeast(1)
    return obj(
        "pageIndex" to r.p.int("pindex", 1), "pageSize" to size, "totalCount" to list.size,
        "pageTotal" to (list.size + size - 1) / size, "data" to list.page(r.p).map { Views.story(it) },
    )
}

private fun liveStories() = Store.stories.values.filter { !it.deleted }.reversed()

private fun liveFeeds() = Store.feeds.values.filter { !it.deleted }.reversed()

private fun feedPage(r: Req, list: List<Feed>) = list.page(r.p).map { Views.feed(it, r.me) }

private fun User.mayEdit(ownerId: Int) = admin || id == ownerId

/** feedComment / feedReply: type 1 is a story, type 2 a work (feed_id or feedId). */
private fun addComment(r: Req, text: String, replyTo: Int): Comment {
    if (text.isBlank()) fail("评论不能为空")
    val id = r.p.int("feed_id").takeIf { it > 0 } ?: r.p.int("feedId")
    val c = Comment(Store.nextId(), r.me.id, text, replyTo)
    if (r.p.int("type") == 1) {
        val s = Store.stories[id]?.takeIf { !it.deleted } ?: fail("故事不存在")
        s.comments += c
        Store.storyComments[c.id] = s
    } else {
        val f = Store.feeds[id]?.takeIf { !it.deleted } ?: fail("作品不存在")
        f.comments += c
        Store.feedComments[c.id] = f
    }
    return c
}

private fun roleChoices(ids: List<Int>) = ids.distinct().mapNotNull { Store.roles[it]?.takeIf { r -> !r.deleted } }.map { Views.roleChoice(it) }

private fun sendMoment(r: Req, m: Moment) {
    if (m.content.isBlank() && m.photos.isEmpty() && m.audioUrl.isNullOrEmpty()) fail("内容不能为空")
    Store.moments[m.id] = m
}

private fun comment(r: Req): Reply {
    val m = moment(r)
    val text = r.p.str("content").ifBlank { fail("评论不能为空") }
    return Reply(Store.nextId(), r.me.id, r.p.int("replyId"), text).also { m.replies += it }
}

private fun mate(r: Req, key: String = "id"): Mate = Store.mates[r.p.int(key)] ?: fail("搭子不存在")

internal fun socialCalls() {
    // Stories: a shared chat of a play (params are the app's UserStoryVo).
    Api.on("sharestory") { r ->
        val s = Story(Store.nextId())
        s.title = r.p.str("title").ifBlank { fail("标题不能为空") }
        s.authorId = r.me.id
        s.playId = r.p.int("play_id")
        s.actionId = Store.plays[s.playId]?.actionId ?: 0
        s.player1 = r.p.int("player1_id"); s.player2 = r.p.int("player2_id")
        s.role1 = r.p.int("role1_id"); s.role2 = r.p.int("role2_id")
        Store.plays[s.playId]?.let { s.role1PrivateAvatar = it.role1PrivateAvatar; s.role2PrivateAvatar = it.role2PrivateAvatar }
        s.messages = r.p.get("storyArray")?.takeIf { it.isJsonArray }?.asJsonArray ?: com.google.gson.JsonArray()
        s.wordCount = r.p.int("playword_count")
        Store.stories[s.id] = s
        Views.story(s)
    }
    Api.on("actionstorylist") { r -> storyPage(r, liveStories().filter { it.actionId == r.p.int("actionid") }) }
    Api.on("storyrecommendlist") { r -> storyPage(r, liveStories().filter { it.recommend == 1 && it.forbidRecommend == 0 }) }
    Api.on("storylist") { r -> storyPage(r, liveStories()) }
    Api.on("mystorylist") { r -> storyPage(r, liveStories().filter { it.authorId == r.me.id || it.player1 == r.me.id || it.player2 == r.me.id }) }
    Api.on("storydetail") { r ->
        val s = story(r)
        val author = Store.users[s.authorId]
        Views.story(s).merge(obj(
            "actionid" to s.actionId, "like" to (if (r.me.id in s.likes) 1 else 0),
            "focus" to (if (s.authorId in r.me.following) 1 else 0), "userno" to (author?.userno ?: ""),
            "usergender" to (author?.gender ?: 0), "fanscount" to Store.users.values.count { s.authorId in it.following },
            "userbadge" to (author?.receivedBadges ?: emptyList<Int>()).mapNotNull { id -> Store.badges.firstOrNull { it.id == id } }.map { obj("id" to it.id, "name" to it.name, "icon" to it.icon) },
            "messages" to s.messages,
            "likes" to s.likes.map { (uid, t) -> obj("id" to uid, "member_id" to uid, "story_id" to s.id, "like_time" to timeText(t), "avatar" to (Store.users[uid]?.avatar ?: "")) },
            "tippings" to Store.giftRecords.filter { it.receiverId == s.authorId }.map { it.senderId }.distinct().map { obj("member_id" to it, "member_avatar" to (Store.users[it]?.avatar ?: "")) },
            "comments" to s.comments.map { Views.comment(it) },
            "devoter" to Store.dramas[s.actionId]?.let { d -> obj("devoter_id" to d.devoterId, "devoter_name" to (Store.users[d.devoterId]?.nickname ?: "")) },
        ))
    }
    Api.on("likestory") { r ->
        val s = story(r)
        if (r.p.int("like") > 0) s.likes.putIfAbsent(r.me.id, now()) else s.likes.remove(r.me.id)
        obj("like_count" to s.likes.size)
    }
    Api.on("delstory") { r ->
        val s = story(r)
        if (!r.me.mayEdit(s.authorId)) fail("没有权限")
        s.deleted = true
        null
    }
    Api.on("forbidrecommendstory") { r ->
        if (!r.me.admin) fail("没有权限")
        story(r).forbidRecommend = r.p.int("forbid")
        null
    }
    Api.on("recommendstory") { r ->
        if (!r.me.admin) fail("没有权限")
        story(r, "storyId").recommend = r.p.int("recommend")
        null
    }
    Api.on("hidename") { r ->
        val s = story(r)
        if (r.me.id != s.authorId && r.me.id != s.player1 && r.me.id != s.player2) fail("没有权限")
        s.hideName = 1 - s.hideName
        obj("ishide_name" to s.hideName)
    }
    // Works (self-act feeds).
    Api.on("feed.Feed/createFeed") { r ->
        val f = Feed(Store.nextId(), r.me.id)
        f.roleId = r.p.int("role_id")
        if (f.roleId != 0 && Store.roles[f.roleId]?.takeIf { !it.deleted } == null) fail("角色不存在")
        f.content = r.p.str("content").ifBlank { fail("内容不能为空") }
        f.privateAvatar = r.p.str("role_private_avatar")
        Store.feeds[f.id] = f
        Views.feed(f, r.me)
    }
    Api.on("feed.Feed/feedList") { r -> feedPage(r, liveFeeds()) }
    Api.on("feed.Feed/feedAttentionList") { r -> feedPage(r, liveFeeds().filter { it.memberId in r.me.following }) }
    Api.on("feed.Feed/myFeedList") { r -> feedPage(r, liveFeeds().filter { it.memberId == r.me.id }) }
    Api.on("feed.Feed/discoveryRecommend") { r -> feedPage(r, liveFeeds().filter { it.recommend == 1 }) }
    Api.on("feed.Feed/discoveryCatagories") { r ->
        val cat = r.p.int("catagoryid")
        feedPage(r, liveFeeds().filter { f -> Store.roles[f.roleId]?.let { Store.dramas[it.actionId]?.catagoryId } == cat })
    }
    Api.on("feed.Feed/actionFeedList") { r -> feedPage(r, liveFeeds().filter { Store.roles[it.roleId]?.actionId == r.p.int("actionid") }) }
    Api.on("feed.Feed/feedDetail") { r ->
        val f = feed(r)
        val w = Views.feed(f, r.me)
        val feedJson = obj(
            "id" to f.id, "member_id" to f.memberId, "member_name" to w.str("member_name"), "member_avatar" to w.str("member_avatar"),
            "role_id" to f.roleId, "role_name" to w.str("role_name"), "role_avatar" to w.str("role_avatar"),
            "role_private_avatar" to f.privateAvatar, "action_id" to w.int("action_id"), "action_name" to w.str("action_name"),
            "feed_content" to f.content, "create_time" to timeText(f.createdAt),
        )
        obj(
            "feed" to feedJson, "islike" to (r.me.id in f.likes), "feedLikeCount" to f.likes.size,
            "tippings" to Store.giftRecords.filter { it.receiverId == f.memberId }.map { it.senderId }.distinct().map { obj("member_id" to it, "member_avatar" to (Store.users[it]?.avatar ?: "")) },
            "comments" to f.comments.map { Views.comment(it) },
        )
    }
    Api.on("feed.Feed/feedLike") { r ->
        val f = feed(r)
        if (r.p.int("like") > 0) f.likes += r.me.id else f.likes -= r.me.id
        obj("feedLikeCount" to f.likes.size)
    }
    Api.on("feed.Feed/feedComment") { r -> Views.comment(addComment(r, r.p.str("comment"), 0)) }
    Api.on("feed.Feed/feedReply") { r ->
        val to = r.p.int("reply_to_id").takeIf { it > 0 } ?: r.p.int("replyToId")
        val text = r.p.strOrNull("reply_content") ?: r.p.str("replyContent")
        Views.comment(addComment(r, text, to))
    }
    Api.on("feed.Feed/deleteComment") { r ->
        val id = r.p.int("commentId")
        val feedOwner = Store.feedComments[id]
        val storyOwner = Store.storyComments[id]
        val c = feedOwner?.comments?.firstOrNull { it.id == id } ?: storyOwner?.comments?.firstOrNull { it.id == id } ?: fail("评论不存在")
        val owner = feedOwner?.memberId ?: storyOwner!!.authorId
        if (!r.me.mayEdit(c.memberId) && r.me.id != owner) fail("没有权限")
        feedOwner?.comments?.remove(c)
        storyOwner?.comments?.remove(c)
        null
    }
    Api.on("feed.Feed/deleteFeed") { r ->
        val f = feed(r)
        if (!r.me.mayEdit(f.memberId)) fail("没有权限")
        f.deleted = true
        null
    }
    Api.on("feed.Feed/recommendFeed") { r ->
        if (!r.me.admin) fail("没有权限")
        feed(r).recommend = r.p.int("recommend")
        null
    }
    Api.on("feed.Feed/hotRoleList", "feed.Feed/lastFeedRoleList") { r ->
        val live = liveFeeds().filter { it.roleId != 0 }
        val hot = live.groupingBy { it.roleId }.eachCount().entries.sortedByDescending { it.value }.map { it.key }.take(20)
        val recent = live.filter { it.memberId == r.me.id }.map { it.roleId }.take(20)
        obj("hotRoleList" to roleChoices(hot), "lastFeedRoleList" to roleChoices(recent))
    }
    Api.on("feed.Feed/actionRoleList") { r ->
        val cat = r.p.int("catagoryid")
        val roles = Store.roles.values.filter { !it.deleted && Store.drama(it.actionId)?.catagoryId == cat }
        obj("actionRoleList" to roles.map { Views.roleChoice(it) })
    }
    // Moments (legacy and delta).
    Api.on("sendMoment") { r ->
        val m = Moment(Store.nextId(), r.me.id)
        m.content = r.p.str("content")
        // imageUrls: "url#width*height," for each image.
        m.photos = r.p.str("imageUrls").split(',').filter { it.isNotBlank() }.map { part ->
            val url = part.substringBefore('#')
            val size = part.substringAfter('#', "").split('*')
            Triple(url, size.getOrNull(0)?.toIntOrNull() ?: 0, size.getOrNull(1)?.toIntOrNull() ?: 0)
        }
        m.audioUrl = r.p.strOrNull("voiceUrl")
        m.audioSec = r.p.int("voiceLength")
        m.type = if (m.audioUrl != null) 1 else 0
        sendMoment(r, m)
        Views.moment(m, r.me)
    }
    Api.on("postMoment") { r ->
        val m = Moment(Store.nextId(), r.me.id)
        m.content = r.p.str("content")
        m.photos = r.p.get("photos")?.takeIf { it.isJsonArray }?.asJsonArray?.map { Triple(it.asString, 0, 0) } ?: emptyList()
        m.audioUrl = r.p.strOrNull("audioUrl")
        m.audioSec = r.p.int("audioSec")
        m.type = if (m.audioUrl != null) 1 else 0
        sendMoment(r, m)
        null
    }
    Api.on("getMomentList", "getUserMomentList") { r ->
        val uid = r.p.int("userId")
        Store.moments.values.filter { !it.deleted && (uid == 0 || it.userId == uid) }.reversed().page(r.p).map { Views.moment(it, r.me) }
    }
    Api.on("getMomentDetail") { r -> Views.moment(moment(r), r.me) }
    // zanMoment (legacy: action 1 / -1) and likeMoment (delta: action 1 / 0).
    Api.on("zanMoment", "likeMoment") { r ->
        val m = moment(r)
        if (r.p.int("action") > 0) m.zans += r.me.id else m.zans -= r.me.id
        if (r.name == "zanMoment") Views.moment(m, r.me) else null
    }
    Api.on("postCommentMoment") { r -> comment(r); null }
    Api.on("deleteMomentComment") { r ->
        val id = r.p.int("commentId")
        val m = Store.moments.values.firstOrNull { m -> m.replies.any { it.id == id } } ?: fail("评论不存在")
        val c = m.replies.first { it.id == id }
        if (!r.me.mayEdit(c.uid) && r.me.id != m.userId) fail("没有权限")
        m.replies.remove(c)
        null
    }
    Api.on("deleteMoment") { r ->
        val m = moment(r)
        if (!r.me.mayEdit(m.userId)) fail("没有权限")
        m.deleted = true
        null
    }
    // Relays (one-by-one stories).
    Api.on("createOneByOne") { r ->
        val d = Store.drama(r.p.int("actionId")) ?: fail("剧本不存在")
        val role = Store.roles[r.p.int("roleId")]?.takeIf { !it.deleted && it.actionId == d.id } ?: fail("角色不存在")
        val rl = Relay(Store.nextId(), d.id, r.me.id, r.p.str("title").ifBlank { fail("标题不能为空") })
        rl.lines += RelayLine(Store.nextId(), r.me.id, role.id, r.p.str("content").ifBlank { fail("内容不能为空") }, r.p.strOrNull("atUsers"))
        Store.relays[rl.id] = rl
        Views.relayDetail(rl)
    }
    Api.on("oneByOneList") { r -> Store.relays.values.filter { it.lines.any { l -> !l.deleted } }.sortedByDescending { it.lines.last().time }.page(r.p).map { Views.relay(it) } }
    Api.on("oneByOneDetail") { r -> Views.relayDetail(relay(r)) }
    Api.on("continueOneByOne") { r ->
        val rl = relay(r)
        val role = Store.roles[r.p.int("roleId")]?.takeIf { !it.deleted && it.actionId == rl.actionId } ?: fail("角色不存在")
        val line = RelayLine(Store.nextId(), r.me.id, role.id, r.p.str("content").ifBlank { fail("内容不能为空") }, r.p.strOrNull("atUsers"))
        rl.lines += line
        Views.relayDetail(rl).getAsJsonArray("messages").last()
    }
    Api.on("deleteOneByOneMessage") { r ->
        val id = r.p.int("messageId")
        val line = Store.relays.values.flatMap { it.lines }.firstOrNull { it.id == id && !it.deleted } ?: fail("消息不存在")
        if (!r.me.mayEdit(line.userId)) fail("没有权限")
        line.deleted = true
        null
    }
    // Mates: one user invites another (by user number), with a mate token from the mall.
    Api.on("invite_ac_mate") { r ->
        val other = Store.userByNo(r.p.str("userNo")) ?: fail("用户不存在")
        if (other.id == r.me.id) fail("不能邀请自己")
        if (Store.mates.values.any { it.status in 0..1 && setOf(it.user1, it.user2) == setOf(r.me.id, other.id) }) fail("已经邀请过了")
        val dress = r.p.int("dressId")
        if (dress > 0 && dress !in r.me.ownedMall) fail("未拥有该信物")
        val m = Mate(Store.nextId(), r.me.id, other.id)
        m.content = r.p.str("mateContent")
        m.dressId = dress
        Store.mates[m.id] = m
        Views.mate(m)
    }
    Api.on("ac_mate_call_list") { r -> Store.mates.values.filter { it.status == 1 }.reversed().page(r.p).map { Views.mate(it) } }
    Api.on("invite_me_list") { r -> Store.mates.values.filter { it.status == 0 && it.user2 == r.me.id }.reversed().page(r.p).map { Views.mate(it) } }
    Api.on("me_invite_list") { r -> Store.mates.values.filter { it.status == 0 && it.user1 == r.me.id }.reversed().page(r.p).map { Views.mate(it) } }
    Api.on("my_mate") { r -> Store.mates.values.filter { it.status == 1 && (it.user1 == r.me.id || it.user2 == r.me.id) }.page(r.p).map { Views.mate(it) } }
    Api.on("agreeMate", "rejectMate") { r ->
        val m = mate(r)
        if (m.user2 != r.me.id || m.status != 0) fail("邀请不存在")
        m.status = if (r.name == "agreeMate") 1 else 2
        m.updatedAt = now()
        Views.mate(m)
    }
    Api.on("exitAcMate") { r ->
        val m = mate(r, "mateId")
        if (r.me.id != m.user1 && r.me.id != m.user2) fail("没有权限")
        m.status = 3
        m.updatedAt = now()
        null
    }
    Api.on("getMateInfo") { r -> Views.mate(mate(r)) }
    Api.on("updateMateInfo") { r ->
        val m = mate(r, "mateId")
        if (m.user1 != r.me.id) fail("没有权限")
        m.content = r.p.str("mateContent")
        if (r.p.has2("dressId")) {
            val dress = r.p.int("dressId")
            if (dress !in r.me.ownedMall) fail("未拥有该信物")
            m.dressId = dress
        }
        m.updatedAt = now()
        Views.mate(m)
    }
    // People who like the same drama: its fans.
    Api.on("actionfans") { r ->
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        d.fans.mapNotNull { Store.user(it) }.page(r.p).map { Views.friend(it) }
    }
}
