/*
 * Reads and writes one access token in the default MMKV store, through static methods that Java
 * callers can use.
 */
package com.talrivan.newaction.auth

import com.tencent.mmkv.MMKV

/**
 * ==========================================
 *  Token 桥接
 * ==========================================
 */
object TokenBridge {

    private const val KEY = "access_token"

    @JvmStatic
    fun get(): String? {
        val mmkv = MMKV.defaultMMKV()
        return mmkv.decodeString(KEY, null)
    }

    @JvmStatic
    fun set(token: String?) {
        val mmkv = MMKV.defaultMMKV()
        // A null or empty token removes the key instead of storing it, so get then returns null.
        if (token.isNullOrEmpty()) {
            mmkv.remove(KEY)
        } else {
            mmkv.encode(KEY, token)
        }
    }


}
