// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). The chat websocket at /ws, shared by both clients of the app:
// - the delta ChatNetworkClient sends {type:"chat", data:<ChatMessageRecord>} (conversation in
//   data.conversationId, sender in data.senderUserId) with its login token in the Authorization
//   header ("Bearer <token>"); a socket without a known token is known by the sender id of its
//   first message;
// - the legacy WsManager sends the app's ActionMessageV2 JSON (conversationId, userId) with its
//   login token in the "token" header.
// A frame is relayed as is to the other sockets of the conversation: those of its members (the
// theater's creator and players, or the play's two players) and those that wrote in it before.
package tech.selretra.action.stubserver

import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.util.concurrent.CopyOnWriteArrayList

internal object Sockets {
    private class Conn(val session: DefaultWebSocketServerSession, @Volatile var userKey: String?) {
        val joined: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()
        fun send(text: String) {
            session.outgoing.trySend(Frame.Text(text))
        }
    }

    private val conns = CopyOnWriteArrayList<Conn>()

    suspend fun serve(session: DefaultWebSocketServerSession) {
        val headers = session.call.request.headers
        val token = headers["token"] ?: headers["Authorization"]?.removePrefix("Bearer ")?.trim()
        val user = synchronized(Store.lock) { Store.userByToken(token) }
        val conn = Conn(session, user?.id?.toString())
        conns += conn
        try {
            for (frame in session.incoming) {
                if (frame is Frame.Text) onText(conn, frame.readText())
            }
        } finally {
            conns -= conn
        }
    }

    private fun onText(conn: Conn, text: String) {
        val json = parseObject(text)
        val data = json.get("data")?.takeIf { it.isJsonObject }?.asJsonObject
        val (conversation, sender) = when {
            data != null && data.has2("conversationId") -> data.str("conversationId") to data.str("senderUserId")
            json.has2("conversationId") -> json.str("conversationId") to json.str("userId")
            else -> return
        }
        if (conversation.isEmpty()) return
        if (conn.userKey == null && sender.toIntOrNull()?.let { synchronized(Store.lock) { Store.user(it) } } != null) conn.userKey = sender
        conn.joined += conversation
        val members = membersOf(conversation)
        if (data != null) recordChat(conversation, conn.userKey ?: sender, members, data)
        conns.filter { it !== conn && (conversation in it.joined || (it.userKey != null && it.userKey in members)) }.forEach { it.send(text) }
    }

    private fun membersOf(conversation: String): Set<String> = synchronized(Store.lock) {
        Store.theaters[conversation]?.let { return@synchronized theaterMembers(it) }
        val play = conversation.toIntOrNull()?.let { Store.plays[it] }
        if (play != null) setOf(play.player1.toString(), play.player2.toString()) - "0" else emptySet()
    }

    /** Sends a text frame to every socket of the user. */
    fun sendToUser(userId: Int, text: String) {
        conns.filter { it.userKey == userId.toString() }.forEach { it.send(text) }
    }
}
