/*
 * Supplies the Android engine, an OkHttp-backed HttpClient that createHttpClient then configures.
 */
package tech.selretra.action.delta.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

fun createPlatformHttpClient(): HttpClient {
    return HttpClient(OkHttp)
}
