package tech.selretra.action.delta.storage.room.detail

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A play the owner has hidden; same layout as the legacy action_play_hide table.
 */
@Entity(tableName = "action_play_hide")
data class AcplayHideEntity(
    @PrimaryKey val id: Int,
    val ownerId: String?,
    val playId: Int,
)
