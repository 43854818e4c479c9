package tech.selretra.action.delta.storage.room.chat

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Upsert

@Dao
interface LatestMessageDao {
    /**
     * Inserts or replaces the row keyed by playId.
     */
    @Upsert
    suspend fun upsert(latest: LatestMessageEntity)

    /**
     * Returns null when no row matches both playId and owner.
     */
    @Query("SELECT * FROM action_last_message WHERE playId = :playId AND ownerId = :owner")
    suspend fun find(playId: Int, owner: String): LatestMessageEntity?
}
