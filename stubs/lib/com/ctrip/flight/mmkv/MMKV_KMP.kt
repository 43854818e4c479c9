// Stand-in for ctrip MMKV-KMP's com.ctrip.flight.mmkv (MMKV_KMP, defaultMMKV) - not the library;
// no registry serves it. Written from the app's calls. On Android the library sits on Tencent
// MMKV; so does this stand-in, on the Tencent MMKV stand-in (SharedPreferences), so the default
// stores of both are one store (the legacy TokenBridge and the delta TokenStorage share the key
// access_token there).
package com.ctrip.flight.mmkv

import com.tencent.mmkv.MMKV

class MMKV_KMP internal constructor(private val store: MMKV) {

    /** The string under key, or default (null unless given) when there is none. */
    fun getString(key: String, default: String? = null): String? = store.decodeString(key, default)

    fun set(key: String, value: String) {
        store.encode(key, value)
    }

    fun removeValueForKey(key: String) {
        store.remove(key)
    }
}

/** The app's default store. */
fun defaultMMKV(): MMKV_KMP = MMKV_KMP(MMKV.defaultMMKV())
