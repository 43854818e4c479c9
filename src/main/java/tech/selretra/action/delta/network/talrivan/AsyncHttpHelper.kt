/*
 * Sends HTTP GET or JSON POST requests through one shared Ktor client on background coroutines and
 * turns each reply into calls on a KActionRequestCallback. A request reads the Config stored by
 * init and builds headers from its providers. launchGet or launchPost then runs the call on
 * Dispatchers.IO and hands back the status and body text, and dispatch moves the callback work
 * onto the configured executor. init must run before any request, or the request fails at once.
 * There are two flows: get reports failures through error and checks a body code of 500, while
 * getK passes on the HTTP status and starts logout on 401.
 */
package tech.selretra.action.delta.network.talrivan

import com.talrivan.newaction.ActionApplication
import com.talrivan.newaction.legacy.cache.ActionCache
import com.talrivan.newaction.logout.presenter.TokenExpiredLogoutPresenter
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.contentType
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonPrimitive
import tech.selretra.action.delta.network.createHttpClient

/**
 * 异步 HTTP 助手（静态单例风格）。
 * - 统一配置：baseUrl、token 提供者、app 版本提供者、日志 logger、callbackExecutor（调度回调）
 * - 底层实现：基于 Ktor
 */
object AsyncHttpHelper {
    private const val TAG = "AsynHttpHelper"

    /**
     * The providers are called again for every request, so a new token or app version is picked up
     * without another init. callbackExecutor receives each callback block and decides which thread
     * runs it.
     */
    data class Config(
        val baseUrl: String?,
        val tokenProvider: (() -> String?)? = null,
        val appVersionProvider: (() -> String?)? = null,
        val logger: ((String) -> Unit)? = null,
        val callbackExecutor: ((() -> Unit) -> Unit)? = null
    )

    class HttpException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

    /**
     * Stays null until init is called. Requests, dispatch and buildHeaders all read it at the
     * moment they run, so a later init also affects callbacks that are still pending.
     */
    private var config: Config? = null
    /**
     * Built once when the object is first used, then shared by every request.
     */
    private val client: HttpClient = createHttpClient()

    @JvmStatic
    fun init(cfg: Config) {
        // A second call simply replaces the earlier configuration.
        config = cfg
    }

    /**
     * 发起请求（结果经 parseResult 解析）：
     * - get=true 走 GET，地址 = baseUrl + (param ?: "")
     * - get=false 走 POST(JSON)，地址 = baseUrl + requestModel.path
     */
    @JvmStatic
    fun get(requestModel: RequestModel, needToken: Boolean, callback: KActionRequestCallback?, get: Boolean, param: String?) {
        // Config is null here, so dispatch finds no executor and the error callback runs inline on
        // the caller's thread.
        val cfg = config ?: return run {
            dispatch { error(HttpException("AsyncHttpHelper未初始化"), "AsyncHttpHelper not initialized", callback) }
        }
        if (get) {
            // Only param forms the address, by plain concatenation: baseUrl "base" and param
            // "list?id=3" give "baselist?id=3". The request model supplies headers and parsing
            // context but no body.
            val url = cfg.baseUrl + (param ?: "")
            // A status of 200 goes to parsing, any other status turns the body text into the error
            // message, and a thrown exception goes to the second lambda.
            getAsync(client, url, buildHeaders(needToken, requestModel),
                { code, body ->
                    if (code == 200) dispatch { parseResult(body, requestModel, callback) }
                    else dispatch { error(HttpException(body), body, callback) }
                },
                { e -> dispatch { error(HttpException(e.message, e), e.message ?: "", callback) } }
            )
        } else {
            // The POST body is requestModel.toString(), so that method must return the JSON to
            // send.
            val url = cfg.baseUrl + requestModel.path.orEmpty()
            postJsonAsync(
                client,
                url,
                requestModel.toString(),
                buildHeaders(needToken, requestModel),
                { code, body ->
                    if (code == 200) dispatch { parseResult(body, requestModel, callback) }
                    else dispatch { error(HttpException(body), body, callback) }
                },
                { e -> dispatch { error(HttpException(e.message, e), e.message ?: "", callback) } }
            )
        }
    }

    // 兼容 Java 的重载
    @JvmStatic
    fun get(requestModel: RequestModel) { get(requestModel, null) }

    /**
     * Java callers get POST with the token header requested, sent through the getK flow.
     */
    @JvmStatic
    fun get(requestModel: RequestModel, callback: KActionRequestCallback?) { getK(requestModel, true, callback, false, null) }

    /**
     * Same as above, but the caller decides whether the token header is sent.
     */
    @JvmStatic
    fun get(requestModel: RequestModel, needToken: Boolean, callback: KActionRequestCallback?) { getK(requestModel, needToken, callback, false, null) }

    /**
     * 发起请求：
     * - get=true 走 GET，地址 = baseUrl + (param ?: "")
     * - get=false 走 POST(JSON)，地址 = baseUrl + requestModel.path
     */
    @JvmStatic
    fun getK(requestModel: RequestModel, needToken: Boolean, callback: KActionRequestCallback?, get: Boolean, param: String?) {
        // Unlike get, this path calls onFinish before onFailure(-1) and writes nothing to the
        // logger.
        val cfg = config ?: return run {
            dispatch { callback?.onFinish(); callback?.onFailure(-1) }
        }
        // In this flow a transport exception reports -1, while an HTTP error reports its real
        // status code through httpFailure.
        if (get) {
            val url = cfg.baseUrl + (param ?: "")
            getAsync(client, url, buildHeaders(needToken, requestModel),
                { code, body ->
                    if (code == 200) dispatch { parseResultK(body, requestModel, callback) }
                    else {
                        // A null callback means error only prints and logs. It runs right here on
                        // the IO thread, and httpFailure then tells the callback the real status.
                        error(HttpException(body), body, null)
                        dispatch { httpFailure(code, callback) }
                    }
                },
                { _ -> dispatch { callback?.onFailure(-1); callback?.onFinish() } }
            )
        } else {
            val url = cfg.baseUrl + requestModel.path.orEmpty()
            postJsonAsync(
                client,
                url,
                requestModel.toString(),
                buildHeaders(needToken, requestModel),
                { code, body ->
                    if (code == 200) dispatch { parseResultK(body, requestModel, callback) }
                    else {
                        error(HttpException(body), body, null)
                        dispatch { httpFailure(code, callback) }
                    }
                },
                { _ -> dispatch { callback?.onFailure(-1); callback?.onFinish() } }
            )
        }
    }

    // JSON 内容类型
    @JvmField
    val JSON: String = "application/json; charset=utf-8"

    // getK 使用的解析（不处理 code=500 的错误信息）
    private fun parseResultK(result: String, request: RequestModel, callback: KActionRequestCallback?) {
        // With no callback, a successful body is never parsed.
        if (callback == null) return
        try {
            val parsed = Json.parseToJsonElement(result)
            // Any top-level value that is not an object, such as an array, counts as an empty
            // object. It then takes the no-"data" branch and reports success.
            val obj = parsed as? JsonObject ?: JsonObject(emptyMap())
            if (!obj.containsKey("data")) {
                callback.onCallBackOb(JsonObject(emptyMap()))
                callback.onSuccess(); callback.onFinish(); return
            }
            val data = obj["data"]
            // A null or primitive "data" is passed on as an empty object, not as a failure.
            when (data) {
                is JsonObject -> callback.onCallBackOb(data)
                is JsonArray -> callback.onCallBackArray(data)
                else -> callback.onCallBackOb(JsonObject(emptyMap()))
            }
            callback.onSuccess(); callback.onFinish()
        } catch (e: SerializationException) {
            // Invalid JSON reports 500. The general catch also traps exceptions thrown by the
            // callback's own methods, so a throwing onSuccess is followed by onFailure(500).
            e.printStackTrace(); callback?.onFailure(500); callback?.onFinish()
        } catch (e: Exception) {
            e.printStackTrace(); callback?.onFailure(500); callback?.onFinish()
        }
    }
    /**
     * The order is onFinish then onFailure(-1), the reverse of httpFailure. The message reaches
     * the logger even when there is no callback.
     */
    private fun error(e: HttpException, msg: String, callBack: KActionRequestCallback?) {
        e.printStackTrace()
        config?.logger?.invoke("AsynHttpHelper error $msg")
        if (callBack == null) return
        callBack.onFinish()
        callBack.onFailure(-1)
    }

    private fun parseResult(result: String, request: RequestModel, callback: KActionRequestCallback?) {
        if (callback == null) return
        try {
            val parsed = Json.parseToJsonElement(result)
            val obj = parsed as? JsonObject ?: JsonObject(emptyMap())
            if (!obj.containsKey("data")) {
                // Example: {"code":500,"message":"bad"} gives error("bad") and onFailure(-1),
                // while {"code":200} or a non-integer code reports success with an empty object.
                if (obj.containsKey("code")) {
                    // If "code" holds an object or array, jsonPrimitive throws and the catch below
                    // reports 500.
                    val code = obj["code"]?.jsonPrimitive?.intOrNull
                    if (code == 500) {
                        val msg = obj["message"]?.jsonPrimitive?.contentOrNull ?: ""
                        error(HttpException(msg), msg, callback)
                        return
                    }
                }
                callback.onCallBackOb(JsonObject(emptyMap()))
                callback.onSuccess(); callback.onFinish(); return
            }
            val data = obj["data"]
            when (data) {
                is JsonObject -> callback.onCallBackOb(data)
                is JsonArray -> callback.onCallBackArray(data)
                else -> callback.onCallBackOb(JsonObject(emptyMap()))
            }
            callback.onSuccess(); callback.onFinish()
        } catch (e: SerializationException) {
            e.printStackTrace(); callback?.onFailure(500); callback?.onFinish()
        } catch (e: Exception) {
            e.printStackTrace(); callback?.onFailure(500); callback?.onFinish()
        }
    }

    // An expired token (401) logs out once: the requests still in flight find nobody logged in.
    private fun httpFailure(code: Int, callback: KActionRequestCallback?) {
        callback?.onFailure(code); callback?.onFinish()
        // The callback learns of the failure before logout begins, and logout runs on whichever
        // thread dispatch used.
        if (code == 401 && ActionCache.getInstance().isLogin()) TokenExpiredLogoutPresenter(ActionApplication.getInstance()).logout()
    }

    // 统一调度到配置提供的执行器（如主线程），若未配置则直接执行
    private fun dispatch(block: () -> Unit) {
        // The executor is looked up each time, so callbacks follow the current config.
        val executor = config?.callbackExecutor
        if (executor != null) executor(block) else block()
    }

    // 构建通用请求头
    private fun buildHeaders(needToken: Boolean, request: RequestModel): Map<String, String> {
        val headers = mutableMapOf<String, String>()
        // The token is asked for only when needToken is true. A null or empty token leaves the
        // "token" header out.
        val token = if (needToken) config?.tokenProvider?.invoke() else null
        if (!token.isNullOrEmpty()) {
            headers["token"] = token
        }
        // The app version is sent on every request that has one, whatever needToken says.
        val appVer = config?.appVersionProvider?.invoke()
        if (!appVer.isNullOrEmpty()) {
            headers["app_version"] = appVer
        }
        return headers
    }

    // GET（异步）
    private fun getAsync(
        client: HttpClient,
        url: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // This catch only covers a failure to start the coroutine. Errors during the request are
        // caught inside launchGet.
        try {
            launchGet(client, url, headers, onResponse, onError)
        } catch (t: Throwable) {
            onError(t)
        }
    }

    // POST JSON（异步）
    private fun postJsonAsync(
        client: HttpClient,
        url: String,
        jsonBody: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        try {
            launchPost(client, url, jsonBody, headers, onResponse, onError)
        } catch (t: Throwable) {
            onError(t)
        }
    }

    private fun launchGet(
        client: HttpClient,
        url: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // The coroutine runs in GlobalScope, outside any structured scope, so nothing here cancels
        // it. onResponse and onError are called on the IO thread.
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            try {
                val req = io.ktor.client.request.HttpRequestBuilder().apply {
                    url(url)
                    headers.forEach { (k, v) -> header(k, v) }
                }.apply {
                    method = io.ktor.http.HttpMethod.Get
                }
                val call = io.ktor.client.statement.HttpStatement(req, client)
                // The status value and body text go to onResponse. Any exception from execute or
                // bodyAsText goes to onError.
                val resp = call.execute()
                val text = resp.bodyAsText()
                onResponse(resp.status.value, text)
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    private fun launchPost(
        client: HttpClient,
        url: String,
        jsonBody: String,
        headers: Map<String, String>,
        onResponse: (code: Int, body: String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        kotlinx.coroutines.GlobalScope.launch(kotlinx.coroutines.Dispatchers.IO) {
            try {
                // Caller headers are added before the explicit Content-Type header, which uses the
                // JSON constant with its utf-8 charset.
                val req = io.ktor.client.request.HttpRequestBuilder().apply {
                    method = io.ktor.http.HttpMethod.Post
                    url(url)
                    // 设置 JSON 内容类型
                    contentType(io.ktor.http.ContentType.Application.Json)
                    // body
                    setBody(jsonBody)
                    headers.forEach { (k, v) -> header(k, v) }
                    // 显式设置 JSON 的 Content-Type 头
                    header(io.ktor.http.HttpHeaders.ContentType, JSON)
                }.apply {
                    method = io.ktor.http.HttpMethod.Post
                }
                val call = io.ktor.client.statement.HttpStatement(req, client)
                val resp = call.execute()
                val text = resp.bodyAsText()
                onResponse(resp.status.value, text)
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }
}
