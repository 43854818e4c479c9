/*
 * Adapts the base callback's kotlinx.serialization hooks to org.json: the two overrides convert
 * the received tree and forward it to the open nullable overloads, which subclasses override to
 * get JSONObject or JSONArray results. The conversion recurses depth-first through objects and
 * arrays, maps JsonNull to JSONObject.NULL, and turns each primitive into a String, Int, Long,
 * Double or Boolean.
 */
package com.talrivan.newaction.api

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.long
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.booleanOrNull

import org.json.JSONArray
import org.json.JSONObject

import tech.selretra.action.delta.network.talrivan.KActionRequestCallback

abstract class ActionRequestCallback : KActionRequestCallback() {

    /** 有些接口返回是组织型，用这个接口 */
    open fun onCallBackOb(obj: JSONObject?) {

    }

    /** 有些接口返回是数组型，用这个接口 */
    open fun onCallBackArray(obj: JSONArray?) {

    }

    /**
     * Overload resolution picks the nullable JSONObject version here because the argument type
     * differs, so this never calls itself.
     */
    override fun onCallBackOb(obj: JsonObject) {
        onCallBackOb(jsonObjectToOrg(obj))
    }

    override fun onCallBackArray(arr: JsonArray) {
        onCallBackArray(jsonArrayToOrg(arr))
    }

    private fun jsonObjectToOrg(o: JsonObject): JSONObject {
        val out = JSONObject()

        for ((k, v) in o) {
            // JsonNull is itself a JsonPrimitive, so it has to be matched first
            when (v) {
                JsonNull -> out.put(k, JSONObject.NULL)
                is JsonObject -> out.put(k, jsonObjectToOrg(v))
                is JsonArray -> out.put(k, jsonArrayToOrg(v))
                is JsonPrimitive -> out.put(k, primitiveToAny(v))
            }
        }
        return out
    }

    private fun jsonArrayToOrg(a: JsonArray): JSONArray {
        val out = JSONArray()
        for (it in a) {
            when (it) {
                JsonNull -> out.put(JSONObject.NULL)
                is JsonObject -> out.put(jsonObjectToOrg(it))
                is JsonArray -> out.put(jsonArrayToOrg(it))
                is JsonPrimitive -> out.put(primitiveToAny(it))
            }
        }
        return out
    }

    /**
     * Order decides the type: a quoted "5" stays the string "5"; unquoted 5 becomes Int;
     * 3000000000 fails intOrNull and becomes Long; 1.5 becomes Double; true fails all numeric
     * parses and becomes Boolean.
     */
    private fun primitiveToAny(p: JsonPrimitive): Any {
        return when {
            p.isString -> p.content
            p.intOrNull != null -> p.int
            p.longOrNull != null -> p.long
            p.doubleOrNull != null -> p.double
            p.booleanOrNull != null -> p.boolean
            else -> p.content
        }
    }

}
