package tech.selretra.action.delta.storage.room.chat

import androidx.room.Dao
import androidx.room.Query

@Dao
interface UnreadDao {
    /**
     * Sums the unread counts of real plays (playId > 0), as the legacy check does; null when no
     * row matches.
     */
    @Query("SELECT SUM(unreadCount) FROM unread_count WHERE playId > 0")
    suspend fun sumAllUnread(): Int?
}
