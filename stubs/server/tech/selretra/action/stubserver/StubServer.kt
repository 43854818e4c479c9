// The stub server: a stand-in for the app's server, in memory (not the real server), that the
// tests start in-process (StubServer.ensureStarted()) and the README's start command runs. It
// listens on 127.0.0.1 at the port of the server setting, the system property action.server (the
// app sends every address there, keeping its path), and serves what the app calls:
// - the legacy "if" protocol: POST .../ActionAppServer/api/v1/<name> with
//   {"request":[{"if","if_ver","params"}]} (and GET .../api/v1/?if=<name>), headers token and
//   app_version, answered {code, message, data}; the delta calls use the same envelope or a plain
//   JSON body under the same base (Api.kt and the area files);
// - the Retrofit calls checkUpdate, nullifyAccount, chatSendMessage and /api/v1/sms/send|verify;
// - uploads (POST .../upload, multipart "file" and "dir") and GET /files/<key> of what was stored;
// - the chat websocket /ws (Sockets.kt) and the OpenAI-compatible .../chat/completions and
//   .../models (Ai.kt).
// A missing or unknown token on a call that needs one is answered HTTP 401 {code:401,
// message:"token_expired"}; a refused call HTTP 500 {code:500, message}.
package tech.selretra.action.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.defaultForFileExtension
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.Application
import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.httpMethod
import io.ktor.server.request.path
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import io.ktor.server.websocket.WebSockets
import io.ktor.server.websocket.webSocket
import io.ktor.utils.io.readRemaining
import kotlinx.io.readByteArray
import java.net.URI

object StubServer {
    private const val API = "/ActionAppServer/api/v1"
    private const val DEFAULT_SETTING = "http://127.0.0.1:18080"

    private var server: EmbeddedServer<*, *>? = null
    private var port = 0

    /** Starts the server once per JVM (setting action.server when it is not set) and returns its port. */
    @JvmStatic
    @Synchronized
    fun ensureStarted(): Int {
        if (server != null) return port
        val setting = System.getProperty("action.server") ?: DEFAULT_SETTING.also { System.setProperty("action.server", it) }
        port = URI(setting).port.takeIf { it > 0 } ?: 80
        server = embeddedServer(CIO, port = port, host = "127.0.0.1") { module() }.start(wait = false)
        return port
    }

    /** Runs the server until the process is killed. */
    @JvmStatic
    fun main(args: Array<String>) {
        val p = ensureStarted()
        println("stub server on http://127.0.0.1:$p")
        Thread.currentThread().join()
    }

    // Test hooks: calls only a test makes.

    /** The SMS code last sent to the phone and not used yet (null: none). */
    @JvmStatic
    fun smsCode(phone: String): String? = synchronized(Store.lock) { Store.smsCodes[phone.trim()] }

    /** Makes an account as registering does (the app sends its password as a hex MD5); returns its user number. */
    @JvmStatic
    fun createAccount(phone: String, password: String, nickname: String): String = synchronized(Store.lock) {
        val md5 = java.security.MessageDigest.getInstance("MD5").digest(password.toByteArray()).joinToString("") { "%02x".format(it) }
        val u = Store.newUser()
        u.tel = phone
        u.passwordMd5 = md5
        u.nickname = nickname
        u.userno
    }

    /** Marks a diamond package paid for the account (a payment only a test can make): credits it as a recharge. */
    @JvmStatic
    fun markPaid(userno: String, chargeId: Int) = synchronized(Store.lock) {
        val u = Store.userByNo(userno) ?: throw IllegalArgumentException("no account $userno")
        val item = Store.chargeItems.first { it.id == chargeId }
        u.diamonds += item.par + item.free
        Store.recharges += Ledger(u.id, item.par + item.free, item.par, "充值")
    }

    /** Makes the account with this phone number or user number an admin. */
    @JvmStatic
    fun grantAdmin(phoneOrUserno: String) = synchronized(Store.lock) {
        val u = Store.users.values.firstOrNull { !it.deleted && (it.tel == phoneOrUserno || it.userno == phoneOrUserno) }
            ?: throw IllegalArgumentException("no account $phoneOrUserno")
        u.admin = true
    }

    /** Publishes an app release; the update check offers it to older versions. */
    @JvmStatic
    fun publishRelease(versionCode: Long, versionName: String, url: String) = synchronized(Store.lock) {
        Store.release = obj("versionCode" to versionCode, "versionName" to versionName, "url" to url, "title" to "新版本 $versionName", "whatsNew" to "")
    }

    /** Stores a file as an upload does; returns its address. */
    @JvmStatic
    fun storeFile(name: String, bytes: ByteArray): String = synchronized(Store.lock) {
        val key = "${Store.nextId()}_$name"
        Store.files[key] = StoredFile(name, bytes, ContentType.defaultForFileExtension(name.substringAfterLast('.', "bin")).toString())
        (System.getProperty("action.server") ?: DEFAULT_SETTING).trimEnd('/') + "/files/" + key
    }

    /** The bytes stored under an address /files/<key> (null: none). */
    @JvmStatic
    fun storedFile(url: String): ByteArray? = synchronized(Store.lock) { Store.files[url.substringAfter("/files/")]?.bytes }

    private fun Application.module() {
        install(WebSockets)
        routing {
            webSocket("/ws") { Sockets.serve(this) }
            route("{...}") { handle { dispatch(call) } }
        }
    }

    private suspend fun dispatch(call: ApplicationCall) {
        val path = call.request.path()
        val method = call.request.httpMethod
        try {
            when {
                method == HttpMethod.Post && path.endsWith("/chat/completions") -> Ai.completions(call, call.receiveText())
                method == HttpMethod.Get && path.endsWith("/models") -> json(call, Ai.models())
                method == HttpMethod.Get && path.startsWith("/files/") -> file(call, path.removePrefix("/files/"))
                method == HttpMethod.Post && path == "/api/v1/sms/send" -> sms(call, send = true)
                method == HttpMethod.Post && path == "/api/v1/sms/verify" -> sms(call, send = false)
                path.startsWith(API) -> api(call, path.removePrefix(API).trimStart('/'))
                else -> json(call, obj("code" to 404, "message" to "not found: $path", "data" to null), HttpStatusCode.NotFound)
            }
        } catch (e: ApiError) {
            json(call, obj("code" to e.status, "message" to (e.message ?: ""), "data" to null), HttpStatusCode.fromValue(e.status))
        } catch (e: Exception) {
            if (e is kotlinx.coroutines.CancellationException) throw e
            json(call, obj("code" to 500, "message" to e.toString(), "data" to null), HttpStatusCode.InternalServerError)
        }
    }

    private suspend fun json(call: ApplicationCall, body: Any, status: HttpStatusCode = HttpStatusCode.OK) =
        call.respondText(gson.toJson(body), ContentType.Application.Json, status)

    private suspend fun ok(call: ApplicationCall, data: Any?) = json(call, obj("code" to 200, "message" to "ok", "data" to data))

    private fun baseUrl(call: ApplicationCall): String = "http://" + (call.request.headers["Host"] ?: "127.0.0.1:$port")

    private suspend fun api(call: ApplicationCall, pathName: String) {
        val query = call.request.queryParameters
        if (pathName == "upload" && call.request.httpMethod == HttpMethod.Post) return upload(call)
        if (pathName.startsWith("theater/avatar/")) {
            val url = synchronized(Store.lock) { Store.avatars[pathName.removePrefix("theater/avatar/")] } ?: throw ApiError("头像不存在")
            return ok(call, obj("avatarUrl" to url))
        }
        if (pathName == "sync/messages/pull") {
            val ownerId = query["ownerId"].orEmpty()
            val playId = query["playId"]?.toIntOrNull() ?: throw ApiError("playId错误")
            return json(call, pullEvents(ownerId, playId, query["cursor"]?.toLongOrNull(), query["limit"]?.toIntOrNull() ?: 20))
        }
        val body = parseObject(call.receiveText())
        val token = call.request.headers["token"] ?: body.strOrNull("token")
        val user = synchronized(Store.lock) { Store.userByToken(token) }
        when (pathName) {
            "checkUpdate" -> return ok(call, checkUpdate(body.long("versionCode")))
            "nullifyAccount" -> return ok(call, nullify(user ?: throw ApiError(401, "token_expired")))
            "chatSendMessage" -> return ok(call, chatSendMessage(user, body))
        }
        val items = body.get("request") as? JsonArray
        val item = items?.lastOrNull { it.isJsonObject }?.asJsonObject
        val ifName = item?.str("if").orEmpty()
        val params: JsonObject = if (items != null) item?.objOrEmpty("params") ?: JsonObject() else body
        query.names().filter { it != "if" }.forEach { name -> if (!params.has(name)) params.addProperty(name, query[name]) }
        val name = pathName.ifEmpty { query["if"] ?: ifName }
        if (!Api.has(name)) throw ApiError(404, "unknown call $name")
        user?.let { synchronized(Store.lock) { it.lastSeen = now() } }
        ok(call, Api.run(Req(name, ifName, params, user)))
    }

    private fun checkUpdate(versionCode: Long): JsonObject = synchronized(Store.lock) {
        val release = Store.release?.takeIf { it.long("versionCode") > versionCode }
        if (release == null) obj("canUpdate" to false) else obj("canUpdate" to true).merge(release)
    }

    private fun nullify(user: User): JsonObject = synchronized(Store.lock) {
        user.deleted = true
        Store.tokens.values.removeIf { it == user.id }
        obj("result" to true)
    }

    /** The Retrofit SMS service: {phoneNumber[, code]} answered {status:"OK"|"FAIL", message}. */
    private suspend fun sms(call: ApplicationCall, send: Boolean) {
        val body = parseObject(call.receiveText())
        val phone = body.str("phoneNumber").trim()
        if (phone.isEmpty()) return json(call, obj("status" to "FAIL", "message" to "手机号不能为空"))
        if (send) {
            sendSmsCode(phone)
            json(call, obj("status" to "OK", "message" to "验证码已发送", "bizId" to java.util.UUID.randomUUID().toString()))
        } else {
            val ok = checkSmsCode(phone, body.str("code"))
            json(call, obj("status" to (if (ok) "OK" else "FAIL"), "message" to (if (ok) "验证成功" else "验证码错误")))
        }
    }

    /** Stores the multipart part "file" (under the folder "dir") and answers its address. */
    private suspend fun upload(call: ApplicationCall) {
        var bytes: ByteArray? = null
        var fileName = "file"
        var dir = ""
        call.receiveMultipart().forEachPart { part ->
            when (part) {
                is PartData.FileItem -> if (part.name == "file") {
                    fileName = part.originalFileName ?: fileName
                    bytes = part.provider().readRemaining().readByteArray()
                }
                is PartData.FormItem -> if (part.name == "dir") dir = part.value
                else -> {}
            }
            part.dispose()
        }
        val data = bytes ?: throw ApiError(400, "no file")
        val ext = fileName.substringAfterLast('.', "").filter { it.isLetterOrDigit() }.take(8)
        val folder = dir.split('/').filter { part -> part.isNotBlank() && part.all { it.isLetterOrDigit() || it == '_' || it == '-' } }.joinToString("/")
        val key = (if (folder.isEmpty()) "" else "$folder/") + synchronized(Store.lock) { Store.nextId() } + (if (ext.isEmpty()) "" else ".$ext")
        val type = ContentType.defaultForFileExtension(ext.ifEmpty { "bin" }).toString()
        synchronized(Store.lock) { Store.files[key] = StoredFile(fileName, data, type) }
        ok(call, obj("url" to baseUrl(call) + "/files/" + key, "name" to fileName, "size" to data.size))
    }

    private suspend fun file(call: ApplicationCall, key: String) {
        val f = synchronized(Store.lock) { Store.files[key] } ?: throw ApiError(404, "no such file")
        call.respondBytes(f.bytes, ContentType.parse(f.contentType))
    }
}
