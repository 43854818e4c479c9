/*
 * Builds the shared HTTP client by layering common settings over the platform engine client: a
 * default app_version header, JSON conversion, and SSE and WebSocket support.
 */
package tech.selretra.action.delta.network

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.serialization.kotlinx.json.json
import io.ktor.util.appendIfNameAbsent
import kotlinx.serialization.json.Json

fun createHttpClient(): HttpClient {
    return createPlatformHttpClient().config {
        defaultRequest {
            // A request that sets its own app_version keeps it; only requests lacking one get
            // "100".
            headers.appendIfNameAbsent("app_version", "100")
        }
        install(ContentNegotiation) {
            json(Json {
                // Unknown response fields are skipped, and properties left at their default values
                // are still written into request bodies.
                ignoreUnknownKeys = true
                isLenient = true
                encodeDefaults = true
            })
        }
        install(SSE)
        install(WebSockets)
    }
}
