// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). The table of calls by name: every legacy "if" call, and the delta
// calls that use the same envelope, are looked up here by the name at the end of their path.
package tech.selretra.action.stubserver

import com.google.gson.JsonObject

/** One call: its name (the path after .../api/v1/), the "if" of the request, its params and the caller. */
internal class Req(val name: String, val ifName: String, val p: JsonObject, val user: User?) {
    /** The calling user; a missing or unknown token ends the call with the token-expired answer. */
    val me: User get() = user ?: throw ApiError(401, "token_expired")
}

internal typealias Handler = (Req) -> Any?

internal object Api {
    private val handlers = HashMap<String, Handler>()
    private val open = HashSet<String>()

    /** Calls that need the token header. */
    fun on(vararg names: String, handler: Handler) {
        names.forEach { handlers[it] = handler }
    }

    /** Calls made before login (no token header). */
    fun open(vararg names: String, handler: Handler) {
        on(*names, handler = handler)
        open += names
    }

    /** The area files register their calls on first use (not in this object's constructor). */
    private val registered: Unit by lazy {
        accountCalls()
        dramaCalls()
        playCalls()
        socialCalls()
        moneyCalls()
        deltaCalls()
    }

    fun has(name: String): Boolean {
        registered
        return name in handlers
    }

    /** Runs the call; the answer is its data (null: no data). */
    fun run(req: Req): Any? {
        registered
        val handler = handlers[req.name] ?: throw ApiError(404, "unknown call ${req.name}")
        if (req.name !in open) req.me
        return synchronized(Store.lock) { handler(req) }
    }
}
