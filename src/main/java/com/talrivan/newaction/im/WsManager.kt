package com.talrivan.newaction.im

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.talrivan.newaction.im.subscribe.WsChannel
import com.talrivan.newaction.im.subscribe.WsSubscribe
import com.talrivan.newaction.im.subscribe.WsSubscriberMethod
import com.talrivan.newaction.im.subscribe.WsSubscription
import com.talrivan.newaction.legacy.cache.ActionCache
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import tech.selretra.action.delta.config.ActionConstants

/**
 * Bit mask of java.lang.reflect.Modifier flags; a method whose modifiers share any of these bits
 * can be tested against it with a bitwise and.
 */
private const val MODIFIERS_IGNORE = Modifier.ABSTRACT or
        Modifier.STATIC

/**
 * The app's one websocket to the message server, and a small bus over it: objects register, and
 * their public one-argument methods marked with [WsSubscribe] get the text frames of their
 * channel on the main thread. A frame is a JSON text whose "type" names the channel (SYSTEM, CHAT
 * or TEST, any case); frames without such a type go to CHAT. A String or Any parameter gets the
 * frame text as is, any other parameter type the frame read by Gson.
 */
object WsManager {
    private const val TAG = "WsManager"

    private val wsUrl = ActionConstants.serverUrl("ws://10.0.2.2:8080/ws")

    private val client = OkHttpClient.Builder()
        .pingInterval(30, TimeUnit.SECONDS)
        .build()

    private val gson = Gson()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val subscriptions = CopyOnWriteArrayList<WsSubscription>()

    @Volatile
    private var webSocket: WebSocket? = null

    /** The login token the open connection was made with. */
    private var openedToken: String? = null

    /**
     * Connects unless a connection is open or being opened with the current login token (one of
     * another login is closed first). A connection that fails or closes is dropped, so the next
     * call connects again.
     */
    @Synchronized
    fun openWs() {
        val token: String? = ActionCache.getInstance().token
        if (webSocket != null && token == openedToken) {
            return
        }
        webSocket?.close(1000, "login changed")
        openedToken = token
        val builder = Request.Builder().url(wsUrl)
        if (!token.isNullOrEmpty()) {
            builder.header("token", token)
        }
        webSocket = client.newWebSocket(builder.build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.i(TAG, "connected to $wsUrl")
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                dispatch(text)
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, reason)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                Log.i(TAG, "closed: $code $reason")
                drop(webSocket)
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "connection failed: ${t.message}")
                drop(webSocket)
            }
        })
    }

    @Synchronized
    private fun drop(socket: WebSocket) {
        if (webSocket === socket) {
            webSocket = null
        }
    }

    /**
     * Sends one text frame; false when no connection is open or the frame cannot be queued.
     */
    fun send(text: String): Boolean {
        val socket = webSocket ?: return false
        return socket.send(text)
    }

    /**
     * Subscribes every [WsSubscribe] method of the subscriber's class and its app superclasses;
     * registering the same object again changes nothing.
     */
    fun register(subscriber: Any) {
        var clazz: Class<*>? = subscriber.javaClass
        val seenSignatures = mutableSetOf<String>()
        while (clazz != null && !isSystemClass(clazz.name)) {
            for (method in clazz.declaredMethods) {
                val annotation = method.getAnnotation(WsSubscribe::class.java) ?: continue
                if (method.modifiers and MODIFIERS_IGNORE != 0 || !Modifier.isPublic(method.modifiers)) {
                    continue
                }
                if (method.parameterTypes.size != 1) {
                    continue
                }
                if (!seenSignatures.add(method.name + "(" + method.parameterTypes[0].name + ")")) {
                    continue
                }
                val subscription = WsSubscription(subscriber, WsSubscriberMethod(annotation.model, method, annotation.priority))
                if (!subscriptions.contains(subscription)) {
                    insertByPriority(subscription)
                }
            }
            clazz = clazz.superclass
        }
    }

    @Synchronized
    private fun insertByPriority(subscription: WsSubscription) {
        var index = subscriptions.size
        for (i in subscriptions.indices) {
            if (subscription.subscriberMethod.priority > subscriptions[i].subscriberMethod.priority) {
                index = i
                break
            }
        }
        subscriptions.add(index, subscription)
    }

    fun unregister(subscriber: Any) {
        subscriptions.removeAll { it.subscriber === subscriber }
    }

    private fun isSystemClass(name: String): Boolean =
        name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.") ||
            name.startsWith("androidx.") || name.startsWith("kotlin.")

    private fun dispatch(text: String) {
        val channel = channelOf(text)
        mainHandler.post {
            for (subscription in subscriptions) {
                val subscriberMethod = subscription.subscriberMethod
                if (subscriberMethod.modelType != channel) {
                    continue
                }
                val parameterType = subscriberMethod.method.parameterTypes[0]
                try {
                    val argument: Any? = if (parameterType == String::class.java || parameterType == Any::class.java) {
                        text
                    } else {
                        gson.fromJson(text, parameterType)
                    }
                    subscriberMethod.method.invoke(subscription.subscriber, argument)
                } catch (e: InvocationTargetException) {
                    Log.e(TAG, "subscriber ${subscriberMethod.method.name} failed", e.targetException)
                } catch (e: Exception) {
                    Log.e(TAG, "cannot deliver to ${subscriberMethod.method.name}: ${e.message}")
                }
            }
        }
    }

    private fun channelOf(text: String): WsChannel {
        val type = try {
            val element = JsonParser.parseString(text)
            if (element.isJsonObject) (element as JsonObject).get("type")?.takeIf { it.isJsonPrimitive }?.asString else null
        } catch (e: Exception) {
            null
        }
        return WsChannel.values().firstOrNull { it.name.equals(type, ignoreCase = true) } ?: WsChannel.CHAT
    }
}
