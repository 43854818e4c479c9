/*
 * Keeps one access token in the default MMKV store under a fixed key.
 */
package tech.selretra.action.delta.network

import com.ctrip.flight.mmkv.MMKV_KMP
import com.ctrip.flight.mmkv.defaultMMKV

object TokenManager {

    private const val KEY_ACCESS_TOKEN = "access_token"

    val kv: MMKV_KMP = defaultMMKV()

    fun getAccessToken(): String? = kv.getString(KEY_ACCESS_TOKEN)

    fun setAccessToken(token: String?) {
        // A null token deletes the key instead of storing a value.
        if (token == null) kv.removeValueForKey(KEY_ACCESS_TOKEN)
        else kv.set(KEY_ACCESS_TOKEN, token)
    }
}
