// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Wallet (diamonds), gifts and box office, rankings, the mall
// (buy, wear, relay cards, admin uploads) and service plans (VIP, message sync, message send),
// all paid with diamonds. Diamonds come only from check-in, rewards and an admin's charge
// (chargediamond); no money payment is taken here.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

private const val DAY = 86_400_000L

private fun spend(u: User, amount: Int, remark: String) {
    if (amount < 0) fail("金额错误")
    if (u.diamonds < amount) fail("钻石不足")
    u.diamonds -= amount
    Store.consumes += Ledger(u.id, amount, 0, remark)
}

// A gift adds ten times its price to the receiver's box office (the gift dialog shows "票房+price×10").
private const val BOX_OFFICE_PER_DIAMOND = 10

private fun giftDiamonds(userId: Int) = Store.giftRecords.filter { it.receiverId == userId }.sumOf { it.price }

private fun boxOffice(userId: Int) = giftDiamonds(userId) * BOX_OFFICE_PER_DIAMOND

private fun sender(u: User, amount: Int): JsonObject = obj(
    "sender_id" to u.id, "sender_nickname" to u.nickname, "sender_avatar" to u.avatar, "sender_gender" to u.gender, "box_office" to amount,
)

private fun liveUsers() = Store.users.values.filter { !it.deleted }

private fun planCalls(list: () -> List<Plan>, listName: String, buyName: String, endName: String, until: (User) -> Long, extend: (User, Long) -> Unit) {
    Api.on(listName) { _ -> list().map { obj("id" to it.id, "title" to it.title, "price" to it.price, "days" to it.days) } }
    Api.on(buyName) { r ->
        val plan = list().firstOrNull { it.id == r.p.int("id") } ?: fail("套餐不存在")
        spend(r.me, plan.price, plan.title)
        extend(r.me, maxOf(until(r.me), now()) + plan.days * DAY)
        obj("endAt" to timeText(until(r.me)))
    }
    // No endAt key while nothing is active (the app reads it with optString, where null reads "null").
    Api.on(endName) { r -> until(r.me).takeIf { it > now() }?.let { obj("endAt" to timeText(it)) } ?: obj() }
}

internal fun moneyCalls() {
    Api.on("getmyaccount") { r -> obj("amount" to r.me.diamonds) }
    Api.on("listdiamond") { _ -> Store.chargeItems.map { obj("id" to it.id, "par" to it.par, "free" to it.free) } }
    // An admin credits a diamond package to a user (payment taken elsewhere).
    Api.on("chargediamond") { r ->
        if (!r.me.admin) fail("没有权限")
        val target = Store.user(r.p.int("userid")) ?: fail("用户不存在")
        val item = Store.chargeItems.firstOrNull { it.id == r.p.int("chargeid") } ?: fail("请选择充值套餐")
        target.diamonds += item.par + item.free
        Store.recharges += Ledger(target.id, item.par + item.free, item.par, "充值")
        obj("amount" to target.diamonds)
    }
    Api.on("consumehistory") { r ->
        Store.consumes.filter { it.userId == r.me.id }.reversed().map { obj("diamond_amount" to it.diamonds, "remark" to it.remark, "create_time" to timeText(it.time)) }
    }
    Api.on("rechargehistory") { r ->
        Store.recharges.filter { it.userId == r.me.id }.reversed().map {
            obj("order_amount" to it.orderAmount, "diamond_amount" to it.diamonds, "remark" to it.remark, "create_time" to timeText(it.time))
        }
    }
    Api.on("listgift") { _ -> Store.gifts.map { obj("id" to it.id, "name" to it.name, "img" to it.img, "price" to it.price) } }
    Api.on("givegift") { r ->
        val receiver = Store.user(r.p.int("receiver_id")) ?: fail("用户不存在")
        if (receiver.id == r.me.id) fail("不能送给自己")
        val gift = Store.gifts.firstOrNull { it.id == r.p.int("gift_id") } ?: fail("礼物不存在")
        spend(r.me, gift.price, "赠送" + gift.name)
        Store.giftRecords += GiftRecord(r.me.id, receiver.id, gift.id, gift.price)
        obj("amount" to r.me.diamonds)
    }
    Api.on("listgiftmessage") { r ->
        Store.giftRecords.filter { it.receiverId == r.me.id }.reversed().map { g ->
            val s = Store.users[g.senderId]
            val gift = Store.gifts.firstOrNull { it.id == g.giftId }
            obj("sender_id" to g.senderId, "sender_nickname" to (s?.nickname ?: ""), "sender_avatar" to (s?.avatar ?: ""),
                "gift_name" to (gift?.name ?: ""), "gift_img" to (gift?.img ?: ""), "create_time" to timeText(g.time))
        }
    }
    Api.on("userboxoffice") { r ->
        val u = Store.user(r.p.int("userid").takeIf { it > 0 } ?: r.me.id) ?: fail("用户不存在")
        val ranking = liveUsers().map { it.id to boxOffice(it.id) }.sortedByDescending { it.second }.indexOfFirst { it.first == u.id } + 1
        val senders = Store.giftRecords.filter { it.receiverId == u.id }.groupBy { it.senderId }
            .mapNotNull { (sid, list) -> Store.users[sid]?.let { sender(it, list.sumOf { g -> g.price } * BOX_OFFICE_PER_DIAMOND) } }
            .sortedByDescending { it.int("box_office") }
        obj("member_nickname" to u.nickname, "member_avatar" to u.avatar, "member_gender" to u.gender, "ranking" to ranking,
            "box_office" to boxOffice(u.id), "my_box_offices" to senders)
    }
    // The legacy box office ranking (gifts received) and the delta word count ranking share the path.
    Api.on("word_count_rank") { r ->
        if (r.ifName == "getWordCountRank") {
            liveUsers().sortedByDescending { it.playwords }.page(r.p).map { u ->
                obj("memberNo" to u.userno.toInt(), "wordCount" to u.playwords, "memberAvatar" to u.avatar, "memberName" to u.nickname,
                    "memberGender" to u.gender, "memberId" to u.id, "totalAZuan" to giftDiamonds(u.id).toLong())
            }
        } else {
            liveUsers().map { it to boxOffice(it.id) }.filter { it.second > 0 }.sortedByDescending { it.second }.map { (u, amount) -> sender(u, amount) }
        }
    }
    Api.on("listSpendDiamond") { _ ->
        liveUsers().map { u -> u to Store.consumes.filter { it.userId == u.id }.sumOf { it.diamonds } }
            .filter { it.second > 0 }.sortedByDescending { it.second }.map { (u, amount) -> sender(u, amount) }
    }
    // type -1 is what the caller owns.
    Api.on("malllist") { r ->
        val type = r.p.int("type")
        Store.mall.values.filter { if (type == -1) it.id in r.me.ownedMall else it.type == type }.map { Views.mall(it) }
    }
    Api.on("buymallitems") { r ->
        val items = r.p.ints("ids").distinct().map { Store.mall[it] ?: fail("商品不存在") }.filter { it.id !in r.me.ownedMall }
        if (items.isEmpty()) fail("没有可购买的商品")
        spend(r.me, items.sumOf { it.price }, "购买" + items.joinToString("、") { it.name })
        r.me.ownedMall += items.map { it.id }
        obj("amount" to r.me.diamonds)
    }
    Api.on("dressmallitems") { r ->
        val ids = r.p.ints("ids").distinct()
        if (ids.any { it !in r.me.ownedMall }) fail("未拥有该商品")
        r.me.dressed.clear()
        r.me.dressed += ids
        r.me.dressed.map { Store.mall[it] }.filterNotNull().map { Views.mall(it) }
    }
    Api.on("getdressinfo") { r ->
        val u = Store.user(r.p.int("userId").takeIf { it > 0 } ?: r.me.id) ?: fail("用户不存在")
        u.dressed.mapNotNull { Store.mall[it] }.map { Views.mall(it) }
    }
    Api.on("buyOneByOneCard") { r ->
        val item = Store.mall[r.p.int("id")] ?: fail("商品不存在")
        val count = r.p.int("count").takeIf { it > 0 } ?: fail("数量错误")
        spend(r.me, item.price * count, "购买" + item.name + "×" + count)
        r.me.relayCards += count
        obj("count" to r.me.relayCards, "amount" to r.me.diamonds)
    }
    Api.on("uploadnewdress") { r ->
        if (!r.me.admin) fail("没有权限")
        val item = MallItem(Store.nextId(), "", r.p.str("url").ifEmpty { fail("图片不能为空") }, r.p.int("type"), 0)
        Store.mall[item.id] = item
        Views.mall(item)
    }
    Api.on("editdress") { r ->
        if (!r.me.admin) fail("没有权限")
        val item = Store.mall[r.p.int("id")] ?: fail("商品不存在")
        if (r.p.has2("url")) item.icon = r.p.str("url")
        if (r.p.has2("price")) item.price = r.p.int("price")
        Views.mall(item)
    }
    // Mate tokens (mall type 2) the caller owns and has not put into a mate.
    Api.on("availableMateDress") { r ->
        val used = Store.mates.values.filter { it.user1 == r.me.id && it.status in 0..1 }.map { it.dressId }.toSet()
        r.me.ownedMall.mapNotNull { Store.mall[it] }.filter { it.type == 2 }.map { i ->
            obj("dressId" to i.id, "dressImageUrl" to i.icon, "price" to i.price, "count" to (if (i.id in used) 0 else 1))
        }
    }
    planCalls({ Store.vipPlans }, "getVipBuyList", "buyVip", "vipEndAt", { it.vipUntil }) { u, t -> u.vipUntil = t }
    planCalls({ Store.syncPlans }, "messageSyncBuyList", "buyMessageSync", "messageSyncEndAt", { it.msgSyncUntil }) { u, t -> u.msgSyncUntil = t }
    planCalls({ Store.sendPlans }, "messageSendBuyList", "buyMessageSend", "messageSendEndAt", { it.msgSendUntil }) { u, t -> u.msgSendUntil = t }
    // Nothing in the app posts to the space, so the list holds what is there: nothing.
    Api.on("getSpaceList") { _ -> emptyList<Any>() }
}
