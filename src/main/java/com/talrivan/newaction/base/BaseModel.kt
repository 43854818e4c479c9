/*
 * Gives JSON-backed models typed helpers that each read one key and fall back to the current
 * property value when the key is absent or cannot be converted. Subclasses implement
 * initWithJsonObject and call these helpers from it. setJO2List builds child models by cloning a
 * prototype item and filling each clone from one array element.
 */
package com.talrivan.newaction.base

import org.json.JSONException
import org.json.JSONObject

abstract class BaseModel : BaseRootModel() {

    abstract override fun initWithJsonObject(jo: JSONObject)

    /**
     * Literal backslash-n sequences in the text become real newlines, and a null current value
     * falls back to an empty string.
     */
    protected fun setJO2Prop(jo: JSONObject, property: String?, jsonKey: String): String {
        return try {
            if (jo.has(jsonKey)) {
                jo.getString(jsonKey).replace("\\n", "\n")
            } else {
                property ?: ""
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            property ?: ""
        }

    }

    protected fun setJO2Prop(jo: JSONObject, property: Int, jsonKey: String): Int {
        return try {
            if (jo.has(jsonKey)) {
                // getInt also accepts numeric strings and truncates doubles, while a value it
                // cannot convert throws, and the catch then returns the old value.
                jo.getInt(jsonKey)
            } else {
                property
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            property
        }

    }

    protected fun setJO2Prop(jo: JSONObject, property: Long, jsonKey: String): Long {
        return try {
            if (jo.has(jsonKey)) {
                jo.getLong(jsonKey)
            } else {
                property
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            property
        }

    }

    protected fun setJO2Prop(jo: JSONObject, property: Float, jsonKey: String): Float {
        return try {
            if (jo.has(jsonKey)) {
                jo.getDouble(jsonKey).toFloat()
            } else {
                property
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            property
        }

    }

    protected fun setJO2Prop(jo: JSONObject, property: Boolean, jsonKey: String): Boolean {
        return try {
            if (jo.has(jsonKey)) {
                jo.getBoolean(jsonKey)
            } else {
                property
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            property
        }

    }

    protected fun <T : BaseModel> setJO2List(
        jo: JSONObject,
        list: ArrayList<T>,
        item: T,
        jsonKey: String
    ): ArrayList<T> {
        // The caller's list is cleared and refilled in place, so its earlier contents are gone
        // even if parsing fails.
        list.clear()
        try {
            if (jo.has(jsonKey)) {
                val ja = jo.getJSONArray(jsonKey)
                if (ja.length() > 0) {
                    for (i in 0 until ja.length()) {
                        val t = (item as BaseRootModel).clone() as T
                        val joo = ja.getJSONObject(i)
                        t.initWithJsonObject(joo)
                        // Elements that are equal by equals are added only once, so two identical
                        // array entries yield one item.
                        if (!list.contains(t)) {
                            list.add(t)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A failure stops the loop, and the items parsed before it stay in the list.
            e.printStackTrace()
        }

        return list
    }

    companion object {
        private const val serialVersionUID = -4209308983102146377L
    }
}
