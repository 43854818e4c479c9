// Part of the stub server: a stand-in for the app's server, in memory, for tests and the start
// command (not the real server). Small JSON helpers for building answers and reading parameters.
package tech.selretra.action.stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

internal val gson: Gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()

/** A failed call: the legacy and delta clients get {code, message, data:null} with this status. */
internal class ApiError(val status: Int, message: String) : Exception(message) {
    constructor(message: String) : this(500, message)
}

internal fun fail(message: String): Nothing = throw ApiError(message)

internal fun toJson(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject().also { o -> value.forEach { (k, v) -> o.add(k.toString(), toJson(v)) } }
    is Iterable<*> -> JsonArray().also { a -> value.forEach { a.add(toJson(it)) } }
    else -> JsonPrimitive(value.toString())
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject().also { o -> pairs.forEach { (k, v) -> o.add(k, toJson(v)) } }

internal fun arr(items: Iterable<Any?>): JsonArray = toJson(items) as JsonArray

/** Copies the other object's members into this one (later keys win). */
internal fun JsonObject.merge(other: JsonObject): JsonObject {
    other.entrySet().forEach { (k, v) -> add(k, v) }
    return this
}

internal fun parseObject(text: String?): JsonObject = try {
    if (text.isNullOrBlank()) JsonObject() else JsonParser.parseString(text).let { if (it.isJsonObject) it.asJsonObject else JsonObject() }
} catch (e: Exception) {
    JsonObject()
}

private fun JsonObject.prim(key: String): JsonPrimitive? = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive

internal fun JsonObject.has2(key: String): Boolean = get(key)?.let { !it.isJsonNull } ?: false

internal fun JsonObject.str(key: String, default: String = ""): String = prim(key)?.asString ?: default

internal fun JsonObject.strOrNull(key: String): String? = prim(key)?.asString

internal fun JsonObject.int(key: String, default: Int = 0): Int =
    prim(key)?.let { p -> if (p.isNumber) p.asNumber.toInt() else p.asString.trim().toDoubleOrNull()?.toInt() } ?: default

internal fun JsonObject.long(key: String, default: Long = 0): Long =
    prim(key)?.let { p -> if (p.isNumber) p.asNumber.toLong() else p.asString.trim().toDoubleOrNull()?.toLong() } ?: default

internal fun JsonObject.bool(key: String, default: Boolean = false): Boolean =
    prim(key)?.let { p -> if (p.isBoolean) p.asBoolean else p.asString == "1" || p.asString.equals("true", true) } ?: default

/** A list of ints given as a JSON array or as a comma separated text. */
internal fun JsonObject.ints(key: String): List<Int> {
    val e = get(key) ?: return emptyList()
    return when {
        e.isJsonArray -> e.asJsonArray.mapNotNull { runCatching { if (it.isJsonPrimitive) it.asString.trim().toDouble().toInt() else null }.getOrNull() }
        e.isJsonPrimitive -> e.asString.split(',').mapNotNull { it.trim().toIntOrNull() }
        else -> emptyList()
    }
}

internal fun JsonObject.objOrEmpty(key: String): JsonObject = get(key)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()

/** Page pindex (from 1) of size pcount; no pcount means the whole list. */
internal fun <T> List<T>.page(pindex: Int, pcount: Int): List<T> {
    if (pcount <= 0) return this
    val from = (maxOf(pindex, 1) - 1) * pcount
    return if (from >= size) emptyList() else subList(from, minOf(size, from + pcount))
}

internal fun <T> List<T>.page(p: JsonObject): List<T> = page(p.int("pindex", 1), p.int("pcount", 0))

internal fun now(): Long = System.currentTimeMillis()

internal fun timeText(millis: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date(millis))

internal fun dayText(millis: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(millis))

internal fun md5(text: String): String =
    java.security.MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
