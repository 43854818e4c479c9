package tech.selretra.action.delta.storage.room.chat

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Unread counter per play; the owner column keeps the legacy lowercase name "ownerid".
 */
@Entity(tableName = "unread_count")
data class UnreadEntity(
    @PrimaryKey val playId: Int,
    @ColumnInfo("ownerid") val ownerId: String?,
    val unreadCount: Int,
)
