// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). The calls only the delta (Compose) app makes: characters,
// lorebooks and their characters, theaters and their costume avatars, applying to a theater's
// recruitment, and message sync.
package tech.selretra.action.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

private fun ownCharacter(r: Req, id: String): Character {
    val c = Store.characters[id] ?: fail("角色不存在")
    if (c.ownerId != r.me.id && !r.me.admin) fail("没有权限")
    return c
}

private fun characterFields(p: JsonObject): JsonObject {
    val f = JsonObject()
    f.addProperty("name", p.str("name").trim().ifEmpty { fail("角色名称不能为空") })
    f.addProperty("age", p.int("age"))
    listOf("gender", "description", "personality", "background", "image_url").forEach { f.addProperty(it, p.str(it)) }
    return f
}

private fun lorebook(r: Req, key: String): Drama = Store.drama(r.p.int(key)) ?: fail("剧本不存在")

private fun ownLorebook(r: Req, key: String): Drama =
    lorebook(r, key).also { if (it.devoterId != r.me.id && !r.me.admin) fail("没有权限") }

/** Who belongs to a theater: its creator and the players of its costumes (user ids as text). */
internal fun theaterMembers(t: Theater): Set<String> =
    (t.cast.mapNotNull { it.strOrNull("userId")?.takeIf { id -> id.isNotEmpty() } } + t.creatorId).toSet()

/**
 * A chat message of a theater or play conversation (from the websocket) kept as an "upsert" sync
 * event for each member, so message pulls and the conversation list see it.
 */
internal fun recordChat(conversationId: String, senderUserId: String, members: Set<String>, record: JsonObject) {
    val playId = conversationId.toIntOrNull() ?: return
    val element = record.objOrEmpty("element")
    synchronized(Store.lock) {
        members.forEach { owner ->
            val data = obj(
                "owner_id" to owner, "play_id" to playId, "msg_id" to record.str("id"), "msg_time" to record.long("timestamp", now()),
                "from_id" to senderUserId, "to_id" to conversationId, "direct" to (if (owner == senderUserId) 0 else 1), "type" to 0,
                "msg_type" to (if (record.str("elementType") == "system") 1 else 0), "msg_body" to element.str("content"), "status" to 0,
            )
            Store.syncEvents += SyncEvent(Store.nextId().toLong(), owner, playId, obj("type" to "upsert", "data" to data))
        }
    }
}

internal fun deltaCalls() {
    Api.on("character/create") { r ->
        val c = Character(java.util.UUID.randomUUID().toString(), r.me.id)
        c.fields = characterFields(r.p)
        Store.characters[c.id] = c
        Views.character(c)
    }
    Api.on("character/update") { r ->
        val c = ownCharacter(r, r.p.str("id"))
        c.fields = characterFields(r.p)
        Views.character(c)
    }
    Api.on("character/delete") { r ->
        val c = ownCharacter(r, r.p.str("id"))
        Store.characters.remove(c.id)
        Store.lorebookCharacters.values.forEach { it.remove(c.id) }
        null
    }
    Api.on("character/list") { r ->
        val owner = r.p.int("user_id").takeIf { it > 0 } ?: r.me.id
        Store.characters.values.filter { it.ownerId == owner }.page(r.p).map { Views.character(it) }
    }
    Api.on("lorebook/detail") { r -> Views.drama(lorebook(r, "lorebookId"), r.me, lorebook = true) }
    Api.on("lorebook/user/list") { r ->
        val owner = r.p.int("user_id").takeIf { it > 0 } ?: r.me.id
        Store.dramas.values.filter { !it.deleted && it.devoterId == owner }.page(r.p).map { Views.drama(it, r.me, lorebook = true) }
    }
    Api.on("lorebook/update") { r ->
        val d = ownLorebook(r, "id")
        d.name = r.p.str("name").trim().ifEmpty { fail("剧本名称不能为空") }
        d.desc = r.p.str("description")
        d.bgIcon = r.p.str("bg_icon")
        d.catagoryId = r.p.int("catagory_id")
        d.tagIds = r.p.ints("tags")
        Views.drama(d, r.me, lorebook = true)
    }
    Api.on("lorebook/character/add", "lorebook/character/remove") { r ->
        val d = ownLorebook(r, "lorebook_id")
        val c = Store.characters[r.p.str("character_id")] ?: fail("角色不存在")
        val list = Store.lorebookCharacters.getOrPut(d.id) { mutableListOf() }
        if (r.name.endsWith("add")) { if (c.id !in list) list += c.id } else list.remove(c.id)
        null
    }
    Api.on("lorebook/delete") { r -> ownLorebook(r, "lorebookId").deleted = true; null }
    // Theaters: ids are numbers (as text) so synced messages can name them as play_id.
    Api.on("theater/create") { r ->
        val d = Store.drama(r.p.str("lorebookId").toIntOrNull() ?: 0) ?: fail("剧本不存在")
        val t = Theater(Store.nextId().toString())
        t.lorebookId = d.id.toString()
        t.name = r.p.str("name").trim().ifEmpty { fail("剧场名称不能为空") }
        t.description = r.p.str("description")
        t.creatorId = r.p.str("creatorId").ifEmpty { r.me.id.toString() }
        val options = r.p.objOrEmpty("options")
        t.enableAIInspiration = options.bool("enableAIInspiration")
        t.enableAIPlot = options.bool("enableAIPlot")
        (r.p.get("costumeList") as? JsonArray ?: JsonArray()).filter { it.isJsonObject }.map { it.asJsonObject }.forEach { c ->
            val avatarId = Store.nextId().toString()
            Store.avatars[avatarId] = c.str("avatarUrl")
            t.cast += obj("userId" to c.strOrNull("playerUserId"), "costumeName" to c.str("name"), "avatarId" to avatarId,
                "costumeDescription" to c.str("description"))
        }
        t.maxMemberCount = t.cast.size
        Store.theaters[t.id] = t
        obj("theaterId" to t.id)
    }
    Api.on("theater/by-user") { r ->
        val me = r.me.id.toString()
        Store.theaters.values.filter { me in theaterMembers(it) }.reversed().map { Views.theater(it) }
    }
    // Theaters with a costume nobody plays yet; page counts from 0.
    Api.on("theater/recruiting") { r ->
        val size = r.p.int("size", 20).coerceAtLeast(1)
        Store.theaters.values.filter { t -> t.cast.any { it.strOrNull("userId").isNullOrEmpty() } }.reversed()
            .page(r.p.int("page") + 1, size).map { Views.theater(it) }
    }
    // Applying to a recruitment (a theater): the caller takes the costume (by its avatar id) nobody plays yet,
    // one costume per user in a theater.
    Api.on("room/join") { r ->
        val t = Store.theaters[r.p.str("recruit_id")] ?: fail("剧场不存在")
        val role = t.cast.firstOrNull { it.str("avatarId") == r.p.str("character_id") } ?: fail("角色不存在")
        if (!role.strOrNull("userId").isNullOrEmpty()) fail("该角色已有人加入")
        if (t.cast.any { it.strOrNull("userId") == r.me.id.toString() }) fail("你已在该演绎中担任角色")
        role.addProperty("userId", r.me.id.toString())
        null
    }
    Api.on("sync/messages/push") { r ->
        val owner = r.p.str("owner_id").ifEmpty { r.me.id.toString() }
        if (owner != r.me.id.toString()) fail("没有权限")
        (r.p.get("events") as? JsonArray ?: JsonArray()).filter { it.isJsonObject }.map { it.asJsonObject }.forEach { e ->
            val playId = e.objOrEmpty("data").int("play_id")
            Store.syncEvents += SyncEvent(Store.nextId().toLong(), owner, playId, e)
        }
        null
    }
}

/** Pulls an owner's events of one play: with no cursor the newest first, else those after it. */
internal fun pullEvents(ownerId: String, playId: Int, cursor: Long?, limit: Int): JsonObject = synchronized(Store.lock) {
    val mine = Store.syncEvents.filter { it.ownerId == ownerId && it.playId == playId }
    val picked = if (cursor == null) mine.reversed().take(limit) else mine.filter { it.seq > cursor }.take(limit)
    obj("code" to 200, "message" to "ok", "cursor" to (picked.maxOfOrNull { it.seq } ?: cursor)?.toString(), "events" to picked.map { it.event })
}
