/*
 * Writes other users' test data straight into the stub server's Store and reads back what the
 * screens changed, without going through the app. Every function holds Store.lock for its whole
 * body, so a read never sees a half-made entry from another function here. Writers draw ids from
 * Store.nextId and build on the first live catalogue drama and its roles. Readers leave out rows
 * marked deleted where their docs say live or still shown.
 */
package com.talrivan.newaction.userstory

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import tech.selretra.action.stubserver.Feed
import tech.selretra.action.stubserver.Moment
import tech.selretra.action.stubserver.Relay
import tech.selretra.action.stubserver.RelayLine
import tech.selretra.action.stubserver.Store
import tech.selretra.action.stubserver.Story

/** Test data the story/works/moments/relay tests need from other users, put straight into the stub server. */
object Seed {
    /** The id of the account with this (test-unique) nickname. */
    @JvmStatic
    fun userId(nickname: String): Int = synchronized(Store.lock) { Store.users.values.last { it.nickname == nickname }.id }

    /** A shared story of a play between the two users, on the first catalogue drama, with its lines. */
    @JvmStatic
    fun story(authorId: Int, otherId: Int, title: String, vararg lines: String): Int = synchronized(Store.lock) {
        // first() throws NoSuchElementException if no drama is live; the story takes the drama's
        // first two roles, so it needs at least two.
        val d = Store.liveDramas().first()
        val roles = Store.rolesOf(d.id)
        val s = Story(Store.nextId())
        s.title = title
        // The author plays role1 and the other user role2.
        s.authorId = authorId; s.player1 = authorId; s.player2 = otherId
        s.actionId = d.id; s.role1 = roles[0].id; s.role2 = roles[1].id
        val messages = JsonArray()
        // Lines alternate speakers by index. Even lines come from the author with msg_from 0 and
        // odd lines from the other user with msg_from 1. With lines "a", "b", "c" the speakers are
        // author, other, author.
        lines.forEachIndexed { i, text ->
            messages.add(JsonObject().apply {
                addProperty("msg_from", i % 2); addProperty("msg_type", 0); addProperty("who_speak", 0)
                // msg_time is the current time in milliseconds written as a string, so all lines
                // get nearly the same time.
                addProperty("msg_time", System.currentTimeMillis().toString()); addProperty("msg_body", text)
                addProperty("player_id", if (i % 2 == 0) authorId else otherId)
            })
        }
        s.messages = messages
        // The story is stored under its own id, and that id is also the return value.
        Store.stories[s.id] = s
        s.id
    }

    /** A self-act (work) of the user as the first role of the first catalogue drama. */
    @JvmStatic
    fun feed(memberId: Int, content: String): Int = synchronized(Store.lock) {
        // The work's role is the first role of the first live drama, the same drama story() and
        // relay() use.
        val f = Feed(Store.nextId(), memberId)
        f.roleId = Store.rolesOf(Store.liveDramas().first().id)[0].id
        f.content = content
        Store.feeds[f.id] = f
        f.id
    }

    /** A text moment of the user. */
    @JvmStatic
    fun moment(userId: Int, content: String): Int = synchronized(Store.lock) {
        val m = Moment(Store.nextId(), userId)
        m.content = content
        Store.moments[m.id] = m
        m.id
    }

    /** A relay on the first catalogue drama started by the user with one line. */
    @JvmStatic
    fun relay(authorId: Int, title: String, line: String): Int = synchronized(Store.lock) {
        val d = Store.liveDramas().first()
        val r = Relay(Store.nextId(), d.id, authorId, title)
        // The relay and its first line each draw their own id from nextId. The line is the
        // author's, spoken as the drama's first role.
        r.lines += RelayLine(Store.nextId(), authorId, Store.rolesOf(d.id)[0].id, line, null)
        Store.relays[r.id] = r
        r.id
    }

    /** The texts of the relay's lines still shown. */
    @JvmStatic
    fun relayLines(id: Int): List<String> = synchronized(Store.lock) { Store.relays[id]!!.lines.filter { !it.deleted }.map { it.content } }

    /** The contents of the user's live works. */
    @JvmStatic
    fun feedsOf(memberId: Int): List<String> = synchronized(Store.lock) {
        // Only works not marked deleted count; a member with none yields an empty list.
        Store.feeds.values.filter { it.memberId == memberId && !it.deleted }.map { it.content }
    }

    /** The contents of the user's live moments. */
    @JvmStatic
    fun momentsOf(userId: Int): List<String> = synchronized(Store.lock) {
        // Only moments not marked deleted count; a user with none yields an empty list.
        Store.moments.values.filter { it.userId == userId && !it.deleted }.map { it.content }
    }

    /** How many users like the moment. */
    @JvmStatic
    fun zans(momentId: Int): Int = synchronized(Store.lock) { Store.moments[momentId]!!.zans.size }

    /** The lines of the relay with this title (empty: no such relay). */
    @JvmStatic
    fun relayLinesTitled(title: String): List<String> = synchronized(Store.lock) {
        // Takes the first relay with the title, keeps deleted lines too, and returns an empty list
        // when no title matches.
        Store.relays.values.firstOrNull { it.title == title }?.lines?.map { it.content } ?: emptyList()
    }

    /** The photo addresses of the user's moment with this text. */
    @JvmStatic
    fun momentPhotos(userId: Int, content: String): List<String> = synchronized(Store.lock) {
        // first() throws if the user has no moment with exactly this text. Each photo is a pair,
        // and only its first element, the address, is kept.
        Store.moments.values.first { it.userId == userId && it.content == content }.photos.map { it.first }
    }
}
