package tech.selretra.action.delta.storage

import com.ctrip.flight.mmkv.defaultMMKV

class TokenStorage {
    private val kv = defaultMMKV()
    private val KEY_ACCESS_TOKEN = "access_token"

    /**
     * Returns null when no token is stored or after it has been cleared.
     */
    fun getAccessToken(): String? {
        return kv.getString(KEY_ACCESS_TOKEN)
    }

    /**
     * Null removes the key rather than storing a null value.
     */
    fun setAccessToken(value: String?) {
        if (value == null) {
            kv.removeValueForKey(KEY_ACCESS_TOKEN)
        } else {
            kv.set(KEY_ACCESS_TOKEN, value)
        }
    }

    /**
     * Property form of the two functions above (same key); the JVM names keep it apart from them.
     */
    var accessToken: String?
        @JvmName("accessToken") get() = getAccessToken()
        @JvmName("accessToken") set(value) = setAccessToken(value)
}
