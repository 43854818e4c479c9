/*
 * Builds the conversation list: one Contact per theater of the current user, filled from that
 * theater's latest sync event and sorted newest first. It reads the access token and user id,
 * fetches the theaters, then pulls events once per theater, one request after another. The Boolean
 * returned beside the list is fixed at false.
 */
package tech.selretra.action.delta.im

import tech.selretra.action.delta.model.Contact
import tech.selretra.action.delta.network.PlayListApi
import tech.selretra.action.delta.network.api.MessageSyncApi
import tech.selretra.action.delta.network.api.TheaterApi
import tech.selretra.action.delta.network.dto.SyncEventUnread
import tech.selretra.action.delta.network.dto.SyncEventUpsert
import tech.selretra.action.delta.storage.TokenStorage
import tech.selretra.action.delta.utils.toFormattedDateTimeString

class ConversationRepository(
    private val playListApi: PlayListApi,
    private val theaterApi: TheaterApi,
    private val messageSyncApi: MessageSyncApi,
    private val userService: UserService,
    private val tokenStorage: TokenStorage,
) {
    suspend fun listConversations(): Pair<List<Contact>, Boolean> {
        val token = tokenStorage.getAccessToken()
        val theatersResp = theaterApi.getMyTheaters(token)
        val userId = userService.getMyId()
        // A null data field gives an empty list, so no conversations and no event requests.
        val theaters = theatersResp.data ?: emptyList()
        // A null cursor with limit 1 asks for one event per theater; only the first returned event
        // is read.
        val conversations = theaters.map { t ->
            val allEventsResp = messageSyncApi.pullEvents(ownerId = userId, playId = t.id, cursor = null, limit = 1)
            var lastMsg:String = ""
            var lastTs = 0L
            var unread = 0
            val lastEvent = allEventsResp.events.firstOrNull()
            // An unread event sets only the count, leaving empty text and time 0, so that theater
            // sorts last; an upsert sets text and time but keeps unread at 0; any other event
            // leaves all defaults.
            when (lastEvent) {
                is SyncEventUnread -> {
                    unread = lastEvent.data.unreadCount
                }
                is SyncEventUpsert -> {
                    lastMsg = lastEvent.data.msgbody
                    lastTs = lastEvent.data.msgTime
                }
                else -> {

                }
            }
            // A theater with no event yet shows no time.
            lastTs to Contact(
                id = t.id,
                name = t.name,
                lastMessage = lastMsg,
                timestamp = if (lastTs == 0L) "" else lastTs.toFormattedDateTimeString(),
                unreadCount = unread,
                avatarUrl = t.squareImageUrl
            )
        }.sortedByDescending { it.first }.map { it.second }
        return conversations to false
    }
}
