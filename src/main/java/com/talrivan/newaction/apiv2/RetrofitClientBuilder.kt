/*
 * Builds a new Retrofit instance on every call, with its own OkHttp client. Application
 * interceptors run in the order added, so HeaderInterceptor adds its headers before the body
 * logger sees the request. The same logger is also a network interceptor, after the
 * OkHttpInterceptor, so traffic is logged at both levels with the token header redacted.
 */
package com.talrivan.newaction.apiv2

import tech.selretra.action.delta.config.ActionConstants

import android.util.Log

import com.efs.sdk.net.OkHttpInterceptor
import com.efs.sdk.net.OkHttpListener

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

fun build(): Retrofit {
    val logger: HttpLoggingInterceptor.Logger = HttpLoggingInterceptor.Logger { message -> Log.d("OKHTTP", message) }
    val interceptor = HttpLoggingInterceptor(logger)
    interceptor.level = HttpLoggingInterceptor.Level.BODY
    // keep the auth token out of the log output
    interceptor.redactHeader("token")
    val builder = OkHttpClient.Builder()
    val okHttpClient: OkHttpClient =
        builder.eventListenerFactory(OkHttpListener.get())
            .addNetworkInterceptor(OkHttpInterceptor())
            .addNetworkInterceptor(interceptor)
            .addInterceptor(HeaderInterceptor())
            .addInterceptor(interceptor)
            .build()
    // The base URL ends in a slash, which Retrofit needs to resolve relative endpoint paths such
    // as nullifyAccount.
    return Retrofit.Builder().baseUrl(ActionConstants.serverUrl("http://203.0.113.10:10008/ActionAppServer/api/v1/"))
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create()).build()
}
