/*
 * Builds one named, versioned call as JSON, holding its parameters in a mutable map that the
 * overloads and the JSON-string loader fill, and that toJsonObject later snapshots.
 */
package tech.selretra.action.delta.network.talrivan

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * The version defaults to 0 and is sent as "if_ver".
 */
class ActionRequest @JvmOverloads constructor(var name: String, private var version: Int = 0) {
    val paramsMap: MutableMap<String, JsonElement> = mutableMapOf()

    /**
     * Starts equal to name but is a separate var, so changing name afterwards leaves path as it
     * was.
     */
    var path: String = name

    fun addParams(key: String, value: String?) {
        // A null value is stored as JSON null, so the key still appears in "params".
        paramsMap[key] = value?.let { JsonPrimitive(it) } ?: JsonNull
    }

    fun addParams(key: String, value: Int) {
        paramsMap[key] = JsonPrimitive(value)
    }

    fun addParams(key: String, value: Long) {
        paramsMap[key] = JsonPrimitive(value)
    }

    fun addParams(key: String, value: JsonArray) {
        paramsMap[key] = value
    }

    fun addParams(key: String, value: JsonObject) {
        paramsMap[key] = value
    }

    /**
     * Set parameters from a JSON string.
     * If the JSON is an object, its fields replace the existing params.
     */
    fun setParamsFromJsonString(json: String) {
        val parsed = Json.parseToJsonElement(json)
        // A non-object result, such as an array, leaves the existing params untouched; malformed
        // text throws from the parser before anything is cleared.
        if (parsed is JsonObject) {
            paramsMap.clear()
            parsed.forEach { (key, value) ->
                paramsMap[key] = value
            }
        }
    }

    fun toJsonObject(): JsonObject {
        // Copies the map first, so later addParams calls do not change an object already built;
        // for example, name "login" gives {"if":"login","if_ver":0,"params":{...}}.
        val paramObj = JsonObject(paramsMap.toMap())
        return buildJsonObject {
            put("if", JsonPrimitive(name))
            put("if_ver", JsonPrimitive(version))
            put("params", paramObj)
        }
    }
}
