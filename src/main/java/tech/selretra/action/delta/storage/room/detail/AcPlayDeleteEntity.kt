package tech.selretra.action.delta.storage.room.detail

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A play the owner has deleted; same layout as the legacy action_play_delete table.
 */
@Entity(tableName = "action_play_delete")
data class AcPlayDeleteEntity(
    @PrimaryKey val id: Int,
    val ownerId: String?,
    val playId: Int,
)
