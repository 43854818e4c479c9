/*
 * Base for request callbacks: subclasses must implement onSuccess and onFailure, while every other
 * hook defaults to doing nothing, so they override only what they need.
 */
package tech.selretra.action.delta.network.talrivan

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import org.json.JSONException

abstract class KActionRequestCallback {

    open fun onFailureRefresh() {
    }

    open fun onStart() {
    }

    abstract fun onSuccess()

    abstract fun onFailure(code: Int)

    open fun onFinish() {
    }

    open fun onDataNull() {
    }

    open fun onCallBack(obj: Any?) {
    }

    @Throws(JSONException::class)
    open fun onCallBackArray(arr: JsonArray) {
    }

    @Throws(JSONException::class)
    open fun onCallBackOb(obj: JsonObject) {
    }

    open fun onCallBackResultList(mapResult: Map<String, Any>) {
    }

    open fun onCallBackData(obj: Any?) {
    }
}
