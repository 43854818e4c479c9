/*
 * Keeps the current user id in the default MMKV store under one key. Setting null deletes the key,
 * so reads then return null.
 */
package tech.selretra.action.delta.storage

import com.ctrip.flight.mmkv.defaultMMKV

class UserIdStorage {
    private val kv = defaultMMKV()
    private val KEY_USER_ID = "user_id"

    fun getUserId(): String? {
        return kv.getString(KEY_USER_ID)
    }

    fun setUserId(value: String?) {
        if (value == null) {
            kv.removeValueForKey(KEY_USER_ID)
        } else {
            kv.set(KEY_USER_ID, value)
        }
    }
}
