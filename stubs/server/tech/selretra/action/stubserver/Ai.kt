// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). A plain stand-in for the OpenAI-compatible API behind the AI
// features (POST .../chat/completions, plain or streamed as server-sent events, and GET
// .../models). No model runs here: the reply is built from the request itself, from the last line
// of the last user message (and, when the system prompt asks for N suggestions, N numbered ones,
// one paragraph each).
package tech.selretra.action.stubserver

import com.google.gson.JsonObject
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.response.respondText
import io.ktor.server.response.respondTextWriter
import java.util.UUID

internal object Ai {
    private const val DEFAULT_MODEL = "stub-echo"

    fun reply(request: JsonObject): String {
        val messages = request.getAsJsonArray("messages")?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()
        val system = messages.filter { it.str("role") == "system" }.joinToString("\n") { it.str("content") }
        val lastUser = messages.lastOrNull { it.str("role") == "user" }?.str("content").orEmpty()
        val line = lastUser.lines().map { it.trim() }.lastOrNull { it.isNotEmpty() }.orEmpty()
        val count = Regex("""提供\s*(\d+)\s*个""").find(system)?.groupValues?.get(1)?.toIntOrNull()
        return if (count != null && count > 0) {
            (1..count).joinToString("\n\n") { "$it. 接着「$line」，第${it}种走向" }
        } else {
            "（回应）$line"
        }
    }

    suspend fun completions(call: ApplicationCall, body: String) {
        val request = parseObject(body)
        if (request.getAsJsonArray("messages") == null) {
            call.respondText(gson.toJson(obj("error" to obj("message" to "messages is required"))), ContentType.Application.Json, HttpStatusCode.BadRequest)
            return
        }
        // Any model name is accepted and recorded, unlike OpenAI, which answers 404 for a model
        // that does not exist.
        val model = request.str("model").ifEmpty { DEFAULT_MODEL }
        synchronized(Store.lock) { Store.aiModels += model }
        val text = reply(request)
        val id = "chatcmpl-" + UUID.randomUUID().toString().take(8)
        val created = now() / 1000
        if (!request.bool("stream")) {
            // This answer has no usage block, unlike OpenAI's chat completion, which reports token
            // counts.
            call.respondText(gson.toJson(obj(
                "id" to id, "object" to "chat.completion", "created" to created, "model" to model,
                "choices" to listOf(obj("index" to 0, "message" to obj("role" to "assistant", "content" to text), "finish_reason" to "stop")),
            )), ContentType.Application.Json)
            return
        }
        fun chunk(delta: JsonObject, finish: String?) = gson.toJson(obj(
            "id" to id, "object" to "chat.completion.chunk", "created" to created, "model" to model,
            "choices" to listOf(obj("index" to 0, "delta" to delta, "finish_reason" to finish)),
        ))
        call.respondTextWriter(ContentType.Text.EventStream) {
            write("data: " + chunk(obj("role" to "assistant", "content" to ""), null) + "\n\n")
            text.chunked(4).forEach { part ->
                write("data: " + chunk(obj("content" to part), null) + "\n\n")
                flush()
            }
            write("data: " + chunk(JsonObject(), "stop") + "\n\n")
            write("data: [DONE]\n\n")
            flush()
        }
    }

    /** The models asked for so far (and the stand-in's own name). */
    fun models(): JsonObject {
        // OpenAI instead lists the models available to the account, whatever was asked for before.
        val names = synchronized(Store.lock) { listOf(DEFAULT_MODEL) + Store.aiModels.filter { it != DEFAULT_MODEL } }
        return obj("object" to "list", "data" to names.map { obj("id" to it, "object" to "model", "owned_by" to "stub") })
    }
}
