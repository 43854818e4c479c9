/*
 * Sends chat completion requests to an OpenAI-style HTTP API, either as a server-sent-event stream
 * decoded into chunk objects or as one JSON response, and checks reachability by requesting the
 * model list. Each call builds its own request against baseUrl, with a bearer header taken from
 * the stored key. The injected HttpClient needs content negotiation and SSE installed, which
 * createConfiguredClient in the companion provides. Failures other than coroutine cancellation are
 * logged and then either wrapped in OpenAIException or, for testConnection, turned into false.
 */
package tech.selretra.action.delta.ai

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.sse.SSE
import io.ktor.client.plugins.sse.sse
import io.ktor.client.plugins.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.append
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json

/**
 * The client serializes request bodies only if JSON content negotiation is installed, and sse()
 * only works with the SSE plugin installed.
 */
class OpenAIClient(
    private val client: HttpClient,
    private val apiKey: String,
    private val baseUrl: String = serverUrl("https://api.openai.com/v1")
) {
    private val logger = Logger.withTag("OpenAIClient")

    fun streamChatCompletion(
        request: ChatCompletionRequest
    ): Flow<ChatCompletionChunk> = flow {
        try {
            client.sse("$baseUrl/chat/completions", {
                method = HttpMethod.Post
                headers {
                    append(HttpHeaders.Authorization, "Bearer $apiKey")
                    append(HttpHeaders.ContentType, ContentType.Application.Json)
                    append(HttpHeaders.Accept, "text/event-stream")
                }
                setBody(request.copy(stream = true))
            }) {
                // A return@collect only ends handling of the current event, so the loop keeps
                // reading until the server closes the stream, even after the [DONE] marker.
                incoming.collect { event ->
                    val data = event.data ?: return@collect
                    if (data == "[DONE]") {
                        logger.d { "Stream completed" }
                        return@collect
                    }
                    // A chunk that fails to decode is logged and dropped, so one bad event does
                    // not end the stream; cancellation is rethrown so that stopping the collector
                    // still works.
                    try {
                        val chunk = Json.decodeFromString<ChatCompletionChunk>(data)
                        emit(chunk)
                    } catch (e: CancellationException) {
                        throw e
                    } catch (e: Exception) {
                        logger.e(e) { "Failed to parse chunk: $data" }
                    }
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e(e) { "Stream chat completion failed" }
            e.printStackTrace()
            throw OpenAIException("Failed to stream chat completion: ${e.message}", e)
        }
    }

    suspend fun chatCompletion(
        request: ChatCompletionRequest
    ): ChatCompletionResponse {
        try {
            val builder = HttpRequestBuilder().apply {
                this.method = HttpMethod.Post
                url("$baseUrl/chat/completions")
                headers {
                    append(HttpHeaders.Authorization, "Bearer $apiKey")
                    append(HttpHeaders.ContentType, ContentType.Application.Json)
                }
                // The stream flag is forced off so that the reply comes back as one JSON body
                // rather than as events.
                setBody(request.copy(stream = false))
                this.method = HttpMethod.Post
            }
            
            val response = HttpStatement(builder, client).execute()
            
            // A non-2xx reply is read as an OpenAIError; if that body does not decode, the
            // serialization error falls to the generic catch below and is wrapped there.
            if (response.status.isSuccess()) {
                return response.body()
            } else {
                val errorResponse: OpenAIError = response.body()
                throw OpenAIException("API error: ${errorResponse.error.message}")
            }
        } catch (e: OpenAIException) {
            throw e
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e(e) { "Chat completion failed" }
            throw OpenAIException("Failed to complete chat: ${e.message}", e)
        }
    }

    suspend fun testConnection(): Boolean {
        return try {
            val builder = HttpRequestBuilder().apply {
                url("$baseUrl/models")
                headers {
                    append(HttpHeaders.Authorization, "Bearer $apiKey")
                }
                // This per-request limit of 10 seconds replaces the client-wide 60 second request
                // timeout for this call only.
                timeout {
                    requestTimeoutMillis = 10_000
                }
                this.method = HttpMethod.Get
            }
            
            val response = HttpStatement(builder, client).execute()
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logger.e(e) { "Connection test failed" }
            false
        }
    }

    companion object {
        fun createConfiguredClient(): HttpClient {
            return HttpClient {
                install(ContentNegotiation) {
                    json(Json {
                        prettyPrint = false
                        // Fields in responses that the model classes do not declare are ignored
                        // rather than failing decoding.
                        isLenient = true
                        ignoreUnknownKeys = true
                    })
                }
                // Comment and retry events are passed to incoming, where the streaming collector
                // skips any that carry no data.
                install(SSE) {
                    showCommentEvents()
                    showRetryEvents()
                }
                install(HttpTimeout) {
                    requestTimeoutMillis = 60_000
                    connectTimeoutMillis = 10_000
                    socketTimeoutMillis = 60_000
                }
                defaultRequest {
                    contentType(ContentType.Application.Json)
                }
            }
        }
    }
}
