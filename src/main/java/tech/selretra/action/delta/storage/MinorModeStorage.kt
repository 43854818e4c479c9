/*
 * Keeps the minor-mode password in the default MMKV store under one key, and reads fall back to
 * "0000" when nothing is stored. Setting null or calling clear removes the key, so the default
 * applies again.
 */
package tech.selretra.action.delta.storage

import com.ctrip.flight.mmkv.defaultMMKV

class MinorModeStorage {
    private val kv = defaultMMKV()
    private val KEY_MINOR_MODE_PWD = "minor_mode_pwd"

    fun getPassword(): String? {
        return kv.getString(KEY_MINOR_MODE_PWD, "0000")
    }

    fun setPassword(value: String?) {
        if (value == null) {
            kv.removeValueForKey(KEY_MINOR_MODE_PWD)
        } else {
            kv.set(KEY_MINOR_MODE_PWD, value)
        }
    }

    fun getOrDefault(): String {
        return getPassword() ?: "0000"
    }

    fun verify(pwd: String): Boolean {
        // Empty input is rejected before comparing, so an empty string never verifies.
        return pwd.isNotEmpty() && pwd == getOrDefault()
    }


    fun clear() {
        kv.removeValueForKey(KEY_MINOR_MODE_PWD)
    }
}
