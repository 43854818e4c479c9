package tech.selretra.action.delta.storage.room.chat

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Latest message shown for a play; keyed by playId alone, so there is one row per play.
 */
@Entity(tableName = "action_last_message")
data class LatestMessageEntity(
    val latestTime: Long,
    val latestText: String?,
    @PrimaryKey val playId: Int,
    val ownerId: String?,
)
