// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Accounts: login and registration (password, SMS code, device,
// third party), profile, zone and minor-mode password, follows, black list, reports, feedback,
// backgrounds, badges, tasks and check-in, chat backup.
package tech.selretra.action.stubserver

import kotlin.random.Random

/**
 * Registers the account routes of the in-memory server by name, through Api.open or Api.on. Api.on
 * handlers act on the calling user r.me; Api.open handlers find or create the user themselves.
 * Each login-like route ends in login(u), which takes a token from Store.issueToken and returns
 * Views.session. Lookups skip deleted users. Errors go through fail(...), which ends the handler.
 * SMS codes are kept in Store.smsCodes under Store.lock: one per trimmed phone, removed once a
 * check matches.
 */
private fun checkPassword(u: User, given: String): Boolean = u.passwordMd5 != null && u.passwordMd5.equals(given, ignoreCase = true)

/**
 * Only the argument is trimmed; stored tel values match because register and sms/verify store them
 * trimmed.
 */
private fun byTel(tel: String): User? = Store.users.values.firstOrNull { !it.deleted && it.tel == tel.trim() }

private fun login(u: User): Any = Views.session(u, Store.issueToken(u))

/** Sends (stores) a code for the phone; the test hook StubServer.smsCode reads it. */
internal fun sendSmsCode(phone: String): String {
    // A blank phone fails before any code is made.
    if (phone.isBlank()) fail("手机号不能为空")
    // nextInt(900000) gives 0..899999, so every code has six digits: 0 gives "100000" and 899999
    // gives "999999".
    val code = (100000 + Random.nextInt(900000)).toString()
    // A new send for the same trimmed phone replaces the earlier code, so only the newest code
    // works.
    synchronized(Store.lock) { Store.smsCodes[phone.trim()] = code }
    return code
}

internal fun checkSmsCode(phone: String, code: String): Boolean = synchronized(Store.lock) {
    // An empty code never matches. A wrong code leaves the stored one in place, and a matching
    // code is removed, so each code logs in at most once.
    val ok = code.isNotEmpty() && Store.smsCodes[phone.trim()] == code.trim()
    if (ok) Store.smsCodes.remove(phone.trim())
    ok
}

internal fun accountCalls() {
    Api.open("login") { r ->
        val name = r.p.str("username")
        // The username may be a phone or a userno, matched exactly without trimming.
        val u = Store.users.values.firstOrNull { !it.deleted && (it.tel == name || it.userno == name) }
        // Unknown users and wrong passwords get the same error. Accounts without passwordMd5, such
        // as device, third-party or SMS accounts, can't pass checkPassword, which compares
        // ignoring case.
        if (u == null || !checkPassword(u, r.p.str("password"))) fail("用户名或密码错误")
        login(u)
    }
    Api.open("forgetpassword") { r ->
        val u = byTel(r.p.str("tel")) ?: fail("该手机号尚未注册")
        // The value is stored as given, as in register. An empty password fails before the user is
        // changed.
        u.passwordMd5 = r.p.str("password").ifEmpty { fail("密码不能为空") }
        null
    }
    Api.open("istelexist") { r -> obj("exist" to (byTel(r.p.str("tel")) != null)) }
    Api.open("register") { r ->
        val tel = r.p.str("tel").trim()
        if (tel.isEmpty() || r.p.str("password").isEmpty()) fail("手机号和密码不能为空")
        // byTel skips deleted users, so the phone of a deleted account can register again.
        if (byTel(tel) != null) fail("该手机号已注册")
        val u = Store.newUser()
        u.tel = tel
        u.passwordMd5 = r.p.str("password")
        u.imei = r.p.strOrNull("imei")
        u.deviceType = r.p.int("device_type", 1)
        u.gender = r.p.int("gender")
        u.nickname = r.p.str("nickname")
        u.avatar = r.p.str("avatar")
        login(u)
    }
    Api.open("thridlogin") { r ->
        val openid = r.p.str("openid").ifEmpty { fail("openid不能为空") }
        // Profile fields are set only when the account is first made.
        val u = Store.users.values.firstOrNull { !it.deleted && it.openid == openid } ?: Store.newUser().also {
            it.openid = openid
            it.gender = r.p.int("gender")
            it.nickname = r.p.str("nickname")
            it.avatar = r.p.str("avatar")
        }
        // The device id and device type are refreshed on each login. When they are absent, the old
        // values stay.
        u.imei = r.p.strOrNull("imei") ?: u.imei
        u.deviceType = r.p.int("device_type", u.deviceType)
        login(u)
    }
    // Device login: one account per device id, made on first use with the profile given.
    Api.open("openlogin") { r ->
        val imei = r.p.str("imei").ifEmpty { fail("imei不能为空") }
        // Only accounts with neither a phone nor an openid are reused, so the same device id next
        // to a registered account gets a separate device account.
        val u = Store.users.values.firstOrNull { !it.deleted && it.imei == imei && it.tel == null && it.openid == null } ?: Store.newUser().also { it.imei = imei }
        // Profile fields are overwritten only when has2 reports the parameter, for new and
        // existing accounts alike.
        if (r.p.has2("nickname")) u.nickname = r.p.str("nickname")
        if (r.p.has2("avatar")) u.avatar = r.p.str("avatar")
        if (r.p.has2("gender")) u.gender = r.p.int("gender")
        if (r.p.has2("birthday")) u.birthday = r.p.str("birthday")
        if (r.p.has2("gid")) u.gid = r.p.str("gid")
        u.deviceType = r.p.int("device_type", u.deviceType)
        login(u)
    }
    // Delta SMS login: the code sent by sms/send logs in, making the account on first use.
    Api.open("sms/send") { r -> sendSmsCode(r.p.str("phone")); null }
    Api.open("sms/verify") { r ->
        val phone = r.p.str("phone").trim()
        // The code is checked and used up before the account lookup.
        if (!checkSmsCode(phone, r.p.str("code"))) fail("验证码错误")
        // A first login makes an account named from the last four digits, so 13800001234 gets
        // "用户1234".
        val u = byTel(phone) ?: Store.newUser().also { it.tel = phone; it.nickname = "用户" + phone.takeLast(4) }
        login(u)
    }
    // Reading one's own profile refreshes lastSeen, which getfriend uses for "online".
    Api.on("getprivateinfo") { r -> r.me.lastSeen = now(); Views.mine(r.me) }
    // A partial update: parameters that are absent leave their fields unchanged.
    Api.on("modprivateinfo") { r ->
        val u = r.me
        if (r.p.has2("avatar")) u.avatar = r.p.str("avatar")
        if (r.p.has2("nickname")) u.nickname = r.p.str("nickname")
        if (r.p.has2("gender")) u.gender = r.p.int("gender")
        if (r.p.has2("birthday")) u.birthday = r.p.str("birthday")
        if (r.p.has2("personDesc")) u.personDesc = r.p.str("personDesc")
        if (r.p.has2("quickmode")) u.quickmode = r.p.int("quickmode")
        if (r.p.has2("backgroundImageId")) u.backgroundImageId = r.p.int("backgroundImageId")
        Views.mine(u)
    }
    // Leaving the minor zone needs the minor-mode password when one was set.
    Api.on("changememberzone") { r ->
        val u = r.me
        val zone = r.p.int("zone")
        // Only zones 0, 1 and 2 are accepted.
        if (zone !in 0..2) fail("专区不存在")
        // The password is checked only when leaving zone 2 while a non-empty minorPwd is set. For
        // example, from zone 2 with minorPwd "1234", asking for zone 0 with "0000" fails. Entering
        // zone 2 needs no password.
        if (u.zone == 2 && zone != 2 && !u.minorPwd.isNullOrEmpty() && u.minorPwd != r.p.str("minorPwd")) fail("密码错误")
        u.zone = zone
        Views.mine(u)
    }
    // Without pwd this stores null, which turns off the check in changememberzone.
    Api.on("setminorpwd") { r -> r.me.minorPwd = r.p.strOrNull("pwd"); null }
    Api.on("changeOnlineMode") { r -> r.me.onlineMode = r.p.int("onlineMode", 1); null }
    Api.on("getmastercard") { r ->
        val u = Store.userByNo(r.p.str("userno")) ?: fail("用户不存在")
        Views.user(u)
    }
    Api.on("getAllUsers") { r ->
        val key = r.p.str("keyword").trim()
        // An empty keyword lists every user. Otherwise a user matches by nickname substring or
        // exact userno, and the page is cut afterwards.
        Store.users.values.filter { !it.deleted && (key.isEmpty() || it.nickname.contains(key) || it.userno == key) }
            .page(r.p).map { Views.user(it) }
    }
    Api.on("getfriend") { r ->
        val me = r.me
        val u = Store.user(r.p.int("userid")) ?: fail("用户不存在")
        // The first mate record with status 1 that involves u.
        val mate = Store.mates.values.firstOrNull { it.status == 1 && (it.user1 == u.id || it.user2 == u.id) }
        obj(
            "userinfo" to Views.user(u), "mateInfo" to mate?.let { Views.mate(it) }, "online" to (u.onlineMode > 0 && now() - u.lastSeen < 300_000),
            "isVip" to u.isVip, "diamondCount" to u.diamonds, "fanscount" to Store.users.values.count { !it.deleted && u.id in it.following },
            "focus" to (if (u.id in me.following) 1 else 0), "tags" to emptyList<Any>(),
            "badges" to u.receivedBadges.mapNotNull { id -> Store.badges.firstOrNull { it.id == id } }.map { obj("id" to it.id, "name" to it.name, "icon" to it.icon) },
            "feeds" to Store.feeds.values.filter { !it.deleted && it.memberId == u.id }.reversed().map { Views.feed(it, me) },
        )
    }
    // Follow lists; the delta profile sends the same params without an "if" name. tab 1: people
    // I follow, otherwise my fans.
    Api.on("fans") { r ->
        val me = r.me
        val fans = Store.users.values.filter { !it.deleted && me.id in it.following }
        // Followed ids that Store.user does not resolve are dropped.
        val focus = me.following.mapNotNull { Store.user(it) }
        val list = if (r.p.int("tab", 1) == 1) focus else fans
        // Both counts cover the full lists; only the chosen list is paged.
        obj("focus_count" to focus.size, "fan_count" to fans.size, "users" to list.page(r.p).map { Views.friend(it) })
    }
    Api.on("fanu") { r ->
        val target = Store.user(r.p.int("userid")) ?: fail("用户不存在")
        if (target.id == r.me.id) fail("不能关注自己")
        // action > 0 follows; zero or absent unfollows. The answer reflects the state after the
        // change.
        if (r.p.int("action") > 0) r.me.following += target.id else r.me.following -= target.id
        obj("focus" to (if (target.id in r.me.following) 1 else 0))
    }
    Api.on("sendSendMessageService") { r ->
        val target = Store.user(r.p.int("userId")) ?: fail("用户不存在")
        // Extends from the later of now and the current end. With 30 minutes left, the window
        // becomes 90 minutes.
        target.msgSendUntil = maxOf(target.msgSendUntil, now()) + 3_600_000
        null
    }
    Api.on("vip.Vip/defriend") { r ->
        val id = r.p.int("defriend_id")
        Store.user(id) ?: fail("用户不存在")
        // The target must exist, and a repeated block adds no second record.
        if (Store.defriends.none { it.memberId == r.me.id && it.friendId == id }) Store.defriends += Defriend(Store.nextId(), r.me.id, id)
        null
    }
    Api.on("vip.Vip/listDefriend") { r ->
        Store.defriends.filter { it.memberId == r.me.id }.map { d ->
            val f = Store.users[d.friendId]
            // When the blocked user is missing, these fields are empty strings.
            obj("id" to d.id, "member_id" to d.memberId, "defriend_id" to d.friendId, "defriend_userno" to (f?.userno ?: ""),
                "defriend_avatar" to (f?.avatar ?: ""), "defriend_nickname" to (f?.nickname ?: ""), "create_time" to timeText(d.time))
        }
    }
    Api.on("vip.Vip/removeDefriend") { r ->
        if (!Store.defriends.removeIf { it.id == r.p.int("id") && it.memberId == r.me.id }) fail("记录不存在")
        null
    }
    Api.on("vip.Vip/isDefriend") { r ->
        val other = r.p.int("friend_id")
        // A block in either direction counts.
        val blocked = Store.defriends.any { (it.memberId == r.me.id && it.friendId == other) || (it.memberId == other && it.friendId == r.me.id) }
        // canSendMessage: the chat sends a line only with 1 (no service plan is needed here).
        obj("isDefriend" to (if (blocked) 1 else 0), "canSendMessage" to 1)
    }
    Api.on("home.Home/report") { r ->
        if (r.p.str("report_content").isBlank()) fail("请填写举报内容")
        Store.reports += obj("reporter" to r.me.id, "time" to now()).merge(r.p)
        null
    }
    // Feedback: the user's lines to the secretary, kept per user; each call answers with them all.
    Api.on("feedback") { r ->
        val lines = Store.feedback.getOrPut(r.me.id) { mutableListOf() }
        // Without content, the call only lists. Content that is present but blank fails.
        r.p.strOrNull("content")?.let { lines += Reply(Store.nextId(), r.me.id, 0, it.ifBlank { fail("内容不能为空") }) }
        lines.map { obj("id" to it.id, "uid" to it.uid, "content" to it.content, "time" to it.time) }
    }
    Api.on("setmemberfavor") { r ->
        r.me.roleGenderFavor = r.p.int("role_gender")
        r.me.playerGenderFavor = r.p.int("player_gender")
        obj("role_gender" to r.me.roleGenderFavor, "player_gender" to r.me.playerGenderFavor)
    }
    // Counts only followed dramas that Store.drama still finds.
    Api.on("userfocusedactioncount") { r -> obj("count" to r.me.focusedDramas.count { Store.drama(it) != null }) }
    Api.on("getBgImageList") { r ->
        Store.backgrounds.filter { it.ownerId == 0 || it.ownerId == r.me.id }.page(r.p)
            .map { obj("id" to it.id, "title" to it.title, "imageUrl" to it.url) }
    }
    Api.on("addBackgroundImageUrl") { r ->
        val url = r.p.str("imageUrl").ifEmpty { fail("图片地址不能为空") }
        val img = OwnedImage(Store.nextId(), r.me.id, url, r.p.str("imageName"))
        Store.backgrounds += img
        obj("id" to img.id, "title" to img.title, "imageUrl" to img.url)
    }
    Api.on("badgelist") { _ -> Store.badges.map { obj("id" to it.id, "name" to it.name, "icon" to it.icon) } }
    Api.on("sendbadge") { r ->
        val target = Store.user(r.p.int("userid")) ?: fail("用户不存在")
        val badge = Store.badges.firstOrNull { it.id == r.p.int("badgeid") } ?: fail("徽章不存在")
        // The admin check comes after both lookups, so a bad id reports "not found" first.
        if (!r.me.admin) fail("没有权限")
        target.receivedBadges += badge.id
        null
    }
    Api.on("getTasks") { r ->
        val me = r.me
        val today = dayText(now())
        // Keys match task schema values. A task whose schema is not one of these keys always gets
        // status 0.
        val done = mapOf(
            "checkin" to (me.checkinDay == today),
            "play" to Store.plays.values.any { it.status >= 1 && (it.player1 == me.id || it.player2 == me.id) && dayText(it.createdAt) == today },
            "moment" to Store.moments.values.any { it.userId == me.id && !it.deleted && dayText(it.time) == today },
        )
        val tasks = Store.tasks.map { t ->
            obj("taskId" to t.taskId, "title" to t.title, "description" to t.description, "addCount" to t.addCount,
                // schema is a link the app opens for "去完成"; it registers none, so none is sent (t.schema is only the key above).
                "status" to (if (done[t.schema] == true) 1 else 0), "schema" to "")
        }
        obj("totalCount" to me.diamonds, "tasks" to tasks)
    }
    Api.on("dailyCheckin") { r ->
        val me = r.me
        val today = dayText(now())
        // One check-in per day, as dayText reckons it.
        if (me.checkinDay == today) fail("今天已经签到过了")
        me.checkinDay = today
        // The app tells the user "A钻 +1"; the task's addCount is growth value, not diamonds.
        val reward = 1
        me.diamonds += reward
        // Every check-in is also recorded in Store.recharges.
        Store.recharges += Ledger(me.id, reward, 0, "每日签到")
        obj("addCount" to reward, "amount" to me.diamonds)
    }
    // Chat backup: the file itself goes through the upload endpoint, this keeps its address.
    Api.on("saveChatFile") { r ->
        r.me.chatFileUrl = r.p.str("chatFilePath").ifEmpty { fail("文件地址不能为空") }
        r.me.chatFileLength = r.p.long("length")
        null
    }
    Api.on("loadChatFile") { r ->
        val url = r.me.chatFileUrl ?: fail("没有备份")
        obj("url" to url, "length" to r.me.chatFileLength)
    }
    // True only while msgSyncUntil lies in the future.
    Api.on("checkCanSync") { r -> obj("canSync" to (r.me.msgSyncUntil > now())) }
    Api.on("notifyDownloadDbSuccess") { _ -> null }
    Api.open("normshr") { _ -> obj("id" to 1, "title" to "一起来对戏", "content" to "找到你的戏友，一起演绎故事", "icon" to "") }
    // Story resource packs: none is published on this server.
    Api.open("actionplayresourceverno") { _ -> obj("res_ver" to 0, "res_link" to "") }
}
