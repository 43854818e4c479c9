/*
 * Wraps five server operations on one-by-one records as suspending POST calls made through an
 * injected Ktor HttpClient. Each method builds the same envelope: a ServerRequest with one
 * ServerRequestItem whose `if` string repeats the last path segment of the endpoint, plus params
 * for that operation and a fixed 0 as the third argument. An access token, when given, is sent in
 * a "token" header, and the JSON reply is read into a CommonResponse typed for that call. The
 * class keeps no state besides the client, so the methods need no call order.
 */
package tech.selretra.action.delta.network

import tech.selretra.action.delta.config.ActionConstants.serverUrl

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.http.ContentType
import io.ktor.http.contentType
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.ContinueOneByOneRequest
import tech.selretra.action.delta.network.dto.CreateOneByOneRequest
import tech.selretra.action.delta.network.dto.DeleteOneByOneMessageRequest
import tech.selretra.action.delta.network.dto.OneByOneDetailRequest
import tech.selretra.action.delta.network.dto.OneByOneDetailVO
import tech.selretra.action.delta.network.dto.OneByOneListRequest
import tech.selretra.action.delta.network.dto.OneByOneListVO
import tech.selretra.action.delta.network.dto.OneByOneMessageListVO
import tech.selretra.action.delta.network.dto.ServerRequest
import tech.selretra.action.delta.network.dto.ServerRequestItem

/**
 * Holds only the client, so JSON encoding, the reading of the body and any timeouts depend on how
 * the caller set up that HttpClient.
 */
class OneByOneApi(private val httpClient: HttpClient) {

    /**
     * Fetches one page of the list; a caller that omits the paging arguments sends pindex 1 and
     * pcount 20, and the wrapped data is a list of OneByOneListVO.
     */
    suspend fun oneByOneList(accessToken: String?, pindex: Int = 1, pcount: Int = 20): CommonResponse<List<OneByOneListVO>> {
        return httpClient.post {
            // The literal address goes through serverUrl before use, so the host actually
            // contacted is whatever that function returns for this string.
            url(serverUrl("https://api.delta-app.example:10008/ActionAppServer/api/v1/oneByOneList"))
            contentType(ContentType.Application.Json)
            // A null token leaves the "token" header off entirely instead of sending an empty
            // value, so anonymous calls still reach the server.
            accessToken?.let {
                header("token", accessToken)
            }
            // The body is always a one-item list, and the `if` value must match this endpoint's
            // name, as it does in every method here.
            setBody(
                ServerRequest(
                    listOf(
                        ServerRequestItem(
                            `if` = "oneByOneList",
                            params = OneByOneListRequest(
                                pindex = pindex,
                                pcount = pcount
                            ),
                            0
                        )
                    )
                )
            )
        }.body()
    }

    /**
     * Loads one record by its id and unwraps the reply as a single OneByOneDetailVO.
     */
    suspend fun oneByOneDetail(oneByOneId: Int, accessToken: String?): CommonResponse<OneByOneDetailVO> {
        return httpClient.post {
            url(serverUrl("https://api.delta-app.example:10008/ActionAppServer/api/v1/oneByOneDetail"))
            contentType(ContentType.Application.Json)
            accessToken?.let {
                header("token", accessToken)
            }
            setBody(
                ServerRequest(
                    listOf(
                        ServerRequestItem(
                            `if` = "oneByOneDetail",
                            params = OneByOneDetailRequest(
                                oneByOneId = oneByOneId
                            ),
                            0
                        )
                    )
                )
            )
        }.body()
    }

    /**
     * Sends the caller's CreateOneByOneRequest unchanged as params, and the reply has the same
     * detail type that oneByOneDetail returns.
     */
    suspend fun createOneByOne(request: CreateOneByOneRequest, accessToken: String?): CommonResponse<OneByOneDetailVO> {
        return httpClient.post {
            url(serverUrl("https://api.delta-app.example:10008/ActionAppServer/api/v1/createOneByOne"))
            contentType(ContentType.Application.Json)
            accessToken?.let {
                header("token", accessToken)
            }
            setBody(
                ServerRequest(
                    listOf(
                        ServerRequestItem(
                            `if` = "createOneByOne",
                            params = request,
                            0
                        )
                    )
                )
            )
        }.body()
    }

    /**
     * Passes the caller's ContinueOneByOneRequest through as is; unlike create, the reply holds a
     * message list rather than a detail object.
     */
    suspend fun continueOneByOne(request: ContinueOneByOneRequest, accessToken: String?): CommonResponse<OneByOneMessageListVO> {
        return httpClient.post {
            url(serverUrl("https://api.delta-app.example:10008/ActionAppServer/api/v1/continueOneByOne"))
            contentType(ContentType.Application.Json)
            accessToken?.let {
                header("token", accessToken)
            }
            setBody(
                ServerRequest(
                    listOf(
                        ServerRequestItem(
                            `if` = "continueOneByOne",
                            params = request,
                            0
                        )
                    )
                )
            )
        }.body()
    }

    /**
     * Deletes a message by id; the reply is typed CommonResponse<Unit>, so callers can only read
     * its status fields and get no data back.
     */
    suspend fun deleteOneByOneMessage(messageId: Int, accessToken: String?): CommonResponse<Unit> {
        return httpClient.post {
            url(serverUrl("https://api.delta-app.example:10008/ActionAppServer/api/v1/deleteOneByOneMessage"))
            contentType(ContentType.Application.Json)
            accessToken?.let {
                header("token", accessToken)
            }
            // As in the other methods, body() throws if the reply cannot be read as the declared
            // type, and that exception reaches the caller.
            setBody(
                ServerRequest(
                    listOf(
                        ServerRequestItem(
                            `if` = "deleteOneByOneMessage",
                            params = DeleteOneByOneMessageRequest(
                                messageId = messageId
                            ),
                            0
                        )
                    )
                )
            )
        }.body()
    }
}
