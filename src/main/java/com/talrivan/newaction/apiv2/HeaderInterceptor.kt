/*
 * An OkHttp interceptor that adds the auth token, the app version code and a JSON content type to
 * each request, then passes the rebuilt request on down the chain.
 */
package com.talrivan.newaction.apiv2

import com.talrivan.newaction.auth.TokenBridge
import com.talrivan.newaction.compat.VersionCodeUtils
import com.talrivan.newaction.legacy.cache.ActionCache

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request: Request.Builder = chain.request().newBuilder()
        // A token from TokenBridge wins; the cached token is read only when that returns null.
        val token = TokenBridge.get() ?: ActionCache.getInstance().token
        request.addHeader("token", token!!)
            .addHeader("app_version", VersionCodeUtils.getVersionCode().toString())
            .addHeader("Content-Type", "application/json;charset=utf-8")
        return chain.proceed(request.build())
    }
}
