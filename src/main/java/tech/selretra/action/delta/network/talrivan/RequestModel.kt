/*
 * Collects ActionRequests into one batch and serializes them with an optional token into a single
 * JSON body.
 */
package tech.selretra.action.delta.network.talrivan

import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

class RequestModel {

    var path: String? = null
        private set
    private var token: String? = null
    private val requests = mutableListOf<ActionRequest>()
    private val nameListBacking = mutableListOf<String>()

    val nameList: List<String>
        get() = nameListBacking

    fun add(requestModel: ActionRequest) {
        // Each add overwrites path, so the batch uses the path of the last request added.
        path = requestModel.path
        nameListBacking.add(requestModel.name)
        requests.add(requestModel)
    }

    fun setToken(token: String) {
        // An empty token is ignored and any earlier token is kept.
        if (token.isNotEmpty()) {
            this.token = token
        }
    }

    /**
     * Requests are written in the order added, duplicates included, giving {"request":[...]} plus
     * "token" only when one is set.
     */
    override fun toString(): String {
        val requestArray = buildJsonArray {
            requests.forEach { request ->
                add(request.toJsonObject())
            }
        }
        val body = buildJsonObject {
            put("request", requestArray)
            if (!token.isNullOrEmpty()) {
                put("token", JsonPrimitive(token!!))
            }
        }
        return body.toString()
    }
}
