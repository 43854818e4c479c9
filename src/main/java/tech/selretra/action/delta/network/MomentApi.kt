/*
 * Wraps moment-feed operations as suspend calls. Each one sends a request DTO to a named endpoint
 * through the shared client and returns its CommonResponse. Some methods reuse others:
 * unlikeMoment calls likeMoment with action 0, and replyComment calls commentMoment with the user
 * id as replyId. The only state held is the client, so the calls need no set order.
 */
package tech.selretra.action.delta.network

import tech.selretra.action.delta.network.dto.CommentMomentRequest
import tech.selretra.action.delta.network.dto.CommonResponse
import tech.selretra.action.delta.network.dto.DeleteMomentCommentRequest
import tech.selretra.action.delta.network.dto.DeleteMomentRequest
import tech.selretra.action.delta.network.dto.GetMomentDetailRequest
import tech.selretra.action.delta.network.dto.GetMomentListRequest
import tech.selretra.action.delta.network.dto.LikeMomentRequest
import tech.selretra.action.delta.network.dto.MomentListDto
import tech.selretra.action.delta.network.dto.PostMomentRequest

class MomentApi(private val client: ActionApiClient) {

    /**
     * The third request argument is fixed at 0 here, while getUserMomentList puts a user id in
     * that slot of the same endpoint; that value is the only difference between the two requests.
     */
    suspend fun getMomentList(pageIndex: Int = 1, pageSize: Int = 20): CommonResponse<List<MomentListDto>> {
        return client.post(
            "getMomentList",
            GetMomentListRequest(pageIndex, pageSize, 0)
        )
    }

    suspend fun getUserMomentList(userId: Int, pageIndex: Int = 1, pageSize: Int = 20): CommonResponse<List<MomentListDto>> {
        return client.post(
            "getMomentList",
            GetMomentListRequest(pageIndex, pageSize, userId)
        )
    }

    suspend fun getMomentDetail(momentId: Int): CommonResponse<MomentListDto> {
        return client.post(
            "getMomentDetail",
            GetMomentDetailRequest(momentId)
        )
    }

    /**
     * Photos default to an empty list and audio to null with 0 seconds, so a text-only moment
     * needs only content.
     */
    suspend fun postMoment(
        content: String,
        photos: List<String> = emptyList(),
        audioUrl: String? = null,
        audioSec: Int = 0
    ): CommonResponse<Unit> {
        return client.post(
            "postMoment",
            PostMomentRequest(content, photos, audioUrl, audioSec)
        )
    }

    /**
     * action is passed through without checks: the default is 1, and unlikeMoment sends 0.
     */
    suspend fun likeMoment(momentId: Int, action: Int = 1): CommonResponse<Unit> {
        return client.post(
            "likeMoment",
            LikeMomentRequest(momentId, action)
        )
    }

    suspend fun unlikeMoment(momentId: Int): CommonResponse<Unit> {
        return likeMoment(momentId, action = 0)
    }

    suspend fun commentMoment(momentId: Int, content: String, replyId: Int = 0): CommonResponse<Unit> {
        return client.post(
            "postCommentMoment",
            CommentMomentRequest(momentId, content, replyId)
        )
    }

    /**
     * replyToUserId fills commentMoment's replyId slot, so a reply is the same request as a
     * comment. Passing 0 sends exactly what commentMoment sends by default.
     */
    suspend fun replyComment(momentId: Int, content: String, replyToUserId: Int): CommonResponse<Unit> {
        return commentMoment(momentId, content, replyToUserId)
    }

    /**
     * Takes the comment's own id and no moment id, unlike commentMoment.
     */
    suspend fun deleteComment(commentId: Int): CommonResponse<Unit> {
        return client.post(
            "deleteMomentComment",
            DeleteMomentCommentRequest(commentId)
        )
    }

    suspend fun deleteMoment(momentId: Int): CommonResponse<Unit> {
        return client.post(
            "deleteMoment",
            DeleteMomentRequest(momentId)
        )
    }
}
