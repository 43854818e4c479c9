/*
 * Lets callers put org.json values into an ActionRequest's paramsMap by converting them
 * recursively to kotlinx.serialization elements. Object keys are copied into a LinkedHashMap in
 * the order the JSONObject iterator yields them.
 */
package com.talrivan.newaction.api

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

import org.json.JSONArray
import org.json.JSONObject

import tech.selretra.action.delta.network.talrivan.ActionRequest

fun ActionRequest.addParams(key: String, value: JSONArray) {
    // Assigning into paramsMap replaces any earlier value stored under the same key.
    paramsMap[key] = orgJsonArrayToKx(value)
}

fun ActionRequest.addParams(key: String, value: JSONObject) {
    paramsMap[key] = orgJsonObjectToKx(value)
}

private fun ActionRequest.orgJsonObjectToKx(o: JSONObject): JsonObject {
    val map = LinkedHashMap<String, JsonElement>()
    val keys = o.keys()
    while (keys.hasNext()) {
        val k = keys.next()
        map[k] = anyToJsonElement(o.get(k))
    }
    return JsonObject(map)
}

private fun ActionRequest.orgJsonArrayToKx(a: JSONArray): JsonArray {
    val list = ArrayList<JsonElement>()
    for (i in 0 until a.length()) list.add(anyToJsonElement(a.get(i)))
    return JsonArray(list)
}

/**
 * Float is widened to Double; any unlisted type, such as a BigDecimal, is sent as its toString
 * text.
 */
private fun ActionRequest.anyToJsonElement(v: Any?): JsonElement {
    return when (v) {
        null, JSONObject.NULL -> JsonNull
        is JSONObject -> orgJsonObjectToKx(v)
        is JSONArray -> orgJsonArrayToKx(v)
        is String -> JsonPrimitive(v)
        is Int -> JsonPrimitive(v)
        is Long -> JsonPrimitive(v)
        is Double -> JsonPrimitive(v)
        is Float -> JsonPrimitive(v.toDouble())
        is Boolean -> JsonPrimitive(v)
        else -> JsonPrimitive(v.toString())
    }
}
