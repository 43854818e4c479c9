// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Dramas (scripts, lorebooks): categories, tags, the home page,
// lists and search, following, and what users contribute (dramas, roles, plots, VIP private
// plots, role avatars and backgrounds). Contributions have no reviewer here: they pass at once and
// count as an unread review result until read.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

private fun User.canManage(ownerId: Int): Boolean = admin || id == ownerId

private fun dramaList(r: Req, list: List<Drama>, lorebook: Boolean = false): List<JsonObject> =
    list.page(r.p).map { Views.drama(it, r.user, lorebook) }

private fun recommended(): List<Drama> =
    Store.liveDramas().sortedWith(compareByDescending<Drama> { it.isrecommend }.thenByDescending { it.fans.size })

private fun contributor(r: Req): Int = r.p.int("userId").takeIf { it > 0 } ?: r.me.id

private fun saveDrama(r: Req, d: Drama) {
    d.name = r.p.str("name").trim().ifEmpty { fail("剧本名称不能为空") }
    d.desc = r.p.str("desc")
    d.bgIcon = r.p.str("bg_icon")
    d.catagoryId = r.p.int("catagoryid")
    d.tagIds = r.p.ints("tag_id")
    d.status = 1
    d.unreadVerify = true
}

private fun savePlot(r: Req, p: Plot) {
    p.tagIds = r.p.ints("tag_id")
    p.role1 = r.p.int("role1")
    p.role2 = r.p.int("role2")
    p.title = r.p.str("actionplay_title").trim().ifEmpty { fail("剧情标题不能为空") }
    p.content = r.p.str("actionplay_content")
    p.status = 1
    p.unreadVerify = true
}

private fun ownImages(list: MutableList<OwnedImage>, r: Req, key: String) =
    list.filter { it.ownerId == r.me.id }.map { obj("id" to it.id, key to it.url) }

internal fun dramaCalls() {
    Api.on("getallcatagories", "getcatagoriesnor") { _ ->
        Store.categories.map { c -> Views.category(c, Store.liveDramas().count { it.catagoryId == c.id }) }
    }
    Api.on("getcatagoryactions") { r ->
        val cat = r.p.int("catagoryid")
        dramaList(r, Store.liveDramas().filter { cat <= 0 || it.catagoryId == cat })
    }
    Api.on("recommendactions") { r -> dramaList(r, recommended()) }
    Api.on("userfocusedactions") { r -> dramaList(r, r.me.focusedDramas.mapNotNull { Store.drama(it) }) }
    Api.on("getsysrecommendaction") { r -> recommended().filter { it.id !in r.me.focusedDramas }.map { Views.drama(it, r.me) } }
    Api.on("action.ActionFans/batchFan") { r ->
        r.p.ints("actionids").mapNotNull { Store.drama(it) }.forEach { d ->
            if (r.p.int("action", 1) > 0) { d.fans += r.me.id; r.me.focusedDramas += d.id } else { d.fans -= r.me.id; r.me.focusedDramas -= d.id }
        }
        null
    }
    Api.on("fana") { r ->
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        if (r.p.int("action") > 0) { d.fans += r.me.id; r.me.focusedDramas += d.id } else { d.fans -= r.me.id; r.me.focusedDramas -= d.id }
        obj("isfocus" to (if (r.me.id in d.fans) 1 else 0), "fan_count" to d.fans.size)
    }
    Api.on("getaction") { r -> Views.drama(Store.drama(r.p.int("actionid")) ?: fail("剧本不存在"), r.me) }
    Api.on("getallactionroles", "action.Action/getallactionroles") { r ->
        val roles = Store.rolesOf(r.p.int("actionid"))
        val sorted = if (r.p.int("orderby") == 1) roles.sortedBy { it.name } else roles
        sorted.map { Views.role(it) }
    }
    Api.on("getactionplays") { r ->
        val role1 = r.p.int("role1", -1)
        val role2 = r.p.int("role2", -1)
        Store.plotsOf(r.p.int("actionid"))
            .filter { p -> (role1 == -1 || p.role1 == role1 || p.role2 == role1) && (role2 == -1 || p.role1 == role2 || p.role2 == role2) }
            .map { Views.plot(it) }
    }
    Api.on("actionsearch") { r ->
        val key = r.p.str("keywords").trim()
        if (key.isEmpty()) emptyList() else Store.liveDramas().filter { d ->
            d.name.contains(key) || d.desc.contains(key) || Views.tags(d.tagIds).any { it.str("tag").contains(key) }
        }.map { Views.drama(it, r.me) }
    }
    Api.on("feed.Feed/searchRole") { r ->
        val key = r.p.str("roleName").trim()
        val roles = if (key.isEmpty()) emptyList() else Store.roles.values.filter { !it.deleted && Store.drama(it.actionId) != null && it.name.contains(key) }
        obj("roleList" to roles.map { Views.roleChoice(it) })
    }
    Api.on("recommendroleplays") { r ->
        Store.plots.values.filter { !it.deleted && !it.private && it.status == 1 && Store.drama(it.actionId) != null }
            .sortedByDescending { it.isrecommend }.page(r.p).map { Views.plot(it) }
    }
    Api.on("homeinfo") { r ->
        val dramas = recommended()
        val cats = Store.categories.map { c ->
            obj("index" to c.index, "name" to c.name, "catagoryid" to c.id,
                "catagory_dramas" to dramas.filter { it.catagoryId == c.id }.map { Views.drama(it, r.me) })
        }.filter { it.getAsJsonArray("catagory_dramas").size() > 0 }
        obj(
            "recommendactions" to dramas.filter { it.isrecommend == 1 }.map { Views.drama(it, r.me) },
            "recommendcatagories" to cats,
            // One banner: the top recommended drama (banner_action "action" opens it).
            "homebanners" to dramas.take(1).map { obj("banner_img" to it.bgIcon, "banner_desc" to it.name, "banner_action" to "action", "param_id" to it.id) },
            "notice_text" to "",
            "works" to Store.feeds.values.filter { !it.deleted && it.recommend == 1 }.reversed().map { Views.feed(it, r.me) },
        )
    }
    Api.on("isactionexistcategory") { r ->
        val name = r.p.str("name").trim()
        obj("exist" to Store.liveDramas().any { it.name == name && it.catagoryId == r.p.int("catagoryid") })
    }
    // Legacy drama creation and the delta createLorebook (same path; the delta reads a LorebookDto).
    Api.on("ugcdevoteaction") { r ->
        val d = Drama(Store.nextId())
        saveDrama(r, d)
        d.devoterId = r.me.id
        d.original = 1
        Store.dramas[d.id] = d
        Views.drama(d, r.me, lorebook = r.ifName == "createLorebook")
    }
    Api.on("moddevoteaction") { r ->
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        if (!r.me.canManage(d.devoterId)) fail("没有权限")
        saveDrama(r, d)
        Views.drama(d, r.me)
    }
    Api.on("ugcdevotedactions") { r ->
        val uid = contributor(r)
        Store.dramas.values.filter { !it.deleted && it.devoterId == uid }.reversed().map { Views.drama(it, r.me) }
    }
    Api.on("ugcdevoterole", "moddevoterole") { r ->
        val role = if (r.name == "moddevoterole") {
            (Store.roles[r.p.int("ugcroleid")]?.takeIf { !it.deleted } ?: fail("角色不存在")).also { if (!r.me.canManage(it.devoterId)) fail("没有权限") }
        } else {
            val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
            Role(Store.nextId(), d.id).also { it.devoterId = r.me.id; Store.roles[it.id] = it }
        }
        role.name = r.p.str("name").trim().ifEmpty { fail("角色名称不能为空") }
        role.desc = r.p.str("desc")
        role.gender = r.p.int("gender")
        role.avatar = r.p.str("avatar")
        role.status = 1
        role.unreadVerify = true
        Views.role(role)
    }
    Api.on("ugcdevotedroles") { r ->
        val uid = contributor(r)
        Store.roles.values.filter { !it.deleted && it.devoterId == uid }.reversed().map { Views.role(it) }
    }
    Api.on("ugcdevoteactionplay") { r ->
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        val p = Plot(Store.nextId(), d.id)
        savePlot(r, p)
        p.createrId = r.me.id
        Store.plots[p.id] = p
        Views.plot(p)
    }
    Api.on("moddevoteactionplay", "vip.Vip/modifyPrivatePlot") { r ->
        val p = Store.plots[r.p.int("ugcactionplayid")]?.takeIf { !it.deleted } ?: fail("剧情不存在")
        if (!r.me.canManage(p.createrId)) fail("没有权限")
        savePlot(r, p)
        Views.plot(p)
    }
    Api.on("ugcdevotedactionplays") { r ->
        val uid = contributor(r)
        Store.plots.values.filter { !it.deleted && !it.private && it.createrId == uid }.reversed().map { Views.plot(it) }
    }
    Api.on("ugc.UgcVerify/unReadCount") { r ->
        val me = r.me.id
        obj(
            "unReadActionCount" to Store.dramas.values.count { !it.deleted && it.devoterId == me && it.unreadVerify },
            "unReadRoleCount" to Store.roles.values.count { !it.deleted && it.devoterId == me && it.unreadVerify },
            "unReadPlotCount" to Store.plots.values.count { !it.deleted && it.createrId == me && it.unreadVerify },
        )
    }
    // type 1 dramas, 2 plots, 3 roles.
    Api.on("ugc.UgcVerify/read") { r ->
        val me = r.me.id
        when (r.p.int("type")) {
            1 -> Store.dramas.values.filter { it.devoterId == me }.forEach { it.unreadVerify = false }
            2 -> Store.plots.values.filter { it.createrId == me }.forEach { it.unreadVerify = false }
            3 -> Store.roles.values.filter { it.devoterId == me }.forEach { it.unreadVerify = false }
            else -> fail("类型错误")
        }
        null
    }
    Api.on("gettags") { _ ->
        fun group(type: Int): List<JsonObject> {
            val tags = Store.tags.filter { it.type == type }
            return if (type == 0) {
                Store.categories.map { c -> obj("name" to c.name, "tags" to tags.filter { it.catagoryId == c.id }.map { Views.tag(it) }) }
            } else {
                listOf(obj("name" to "", "tags" to tags.map { Views.tag(it) }))
            }
        }
        obj("actiontags" to group(0), "plottags" to group(1), "membertags" to group(2), "playtags" to group(3))
    }
    Api.on("setactionhot") { r ->
        if (!r.me.admin) fail("没有权限")
        (Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")).isrecommend = r.p.int("isrecommend")
        null
    }
    Api.on("setplothot") { r ->
        if (!r.me.admin) fail("没有权限")
        (Store.plots[r.p.int("plotid")] ?: fail("剧情不存在")).isrecommend = r.p.int("isrecommend")
        null
    }
    Api.on("delaction") { r ->
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        if (!r.me.canManage(d.devoterId)) fail("没有权限")
        d.deleted = true
        null
    }
    Api.on("delrole") { r ->
        val role = Store.roles[r.p.int("roleid")]?.takeIf { !it.deleted } ?: fail("角色不存在")
        if (!r.me.canManage(role.devoterId)) fail("没有权限")
        role.deleted = true
        null
    }
    Api.on("delplot") { r ->
        val p = Store.plots[r.p.int("plotid")]?.takeIf { !it.deleted } ?: fail("剧情不存在")
        if (!r.me.canManage(p.createrId)) fail("没有权限")
        p.deleted = true
        null
    }
    // VIP private plots, role avatars and backgrounds: making one needs VIP.
    Api.on("vip.Vip/createPlot") { r ->
        if (!r.me.isVip) fail("仅VIP可用")
        val d = Store.drama(r.p.int("actionid")) ?: fail("剧本不存在")
        val p = Plot(Store.nextId(), d.id)
        savePlot(r, p)
        p.createrId = r.me.id
        p.private = true
        Store.plots[p.id] = p
        Views.plot(p)
    }
    Api.on("vip.Vip/userPrivatePlot") { r ->
        Store.plots.values.filter { !it.deleted && it.private && it.createrId == r.me.id }.map { Views.plot(it).also { o -> o.addProperty("canUse", r.me.isVip) } }
    }
    Api.on("vip.Vip/listRoleAvatar") { r -> ownImages(Store.vipRoleAvatars, r, "avatar") }
    Api.on("vip.Vip/createRoleAvatar") { r ->
        if (!r.me.isVip) fail("仅VIP可用")
        Store.vipRoleAvatars += OwnedImage(Store.nextId(), r.me.id, r.p.str("avatar").ifEmpty { fail("头像不能为空") })
        null
    }
    Api.on("vip.Vip/delRoleAvatar") { r ->
        if (!Store.vipRoleAvatars.removeIf { it.id == r.p.int("role_avatar_id") && it.ownerId == r.me.id }) fail("头像不存在")
        null
    }
    Api.on("vip.Vip/listActionImg") { r -> ownImages(Store.vipActionImages, r, "action_img") }
    Api.on("vip.Vip/createActionImg") { r ->
        if (!r.me.isVip) fail("仅VIP可用")
        Store.vipActionImages += OwnedImage(Store.nextId(), r.me.id, r.p.str("action_img").ifEmpty { fail("图片不能为空") })
        null
    }
    Api.on("vip.Vip/delActionImg") { r ->
        if (!Store.vipActionImages.removeIf { it.id == r.p.int("action_img_id") && it.ownerId == r.me.id }) fail("图片不存在")
        null
    }
}
