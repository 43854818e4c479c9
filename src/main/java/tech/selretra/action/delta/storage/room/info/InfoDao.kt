/*
 * Saves, looks up by owner, and clears rows of the action_info table.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface InfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertMine(model: MineEntity)

    /**
     * Returns null when no row has this ownerId; if several match, only one is returned.
     */
    @Query("SELECT * FROM action_info WHERE ownerId = :owner LIMIT 1")
    suspend fun getMine(owner: String): MineEntity?

    @Query("DELETE FROM action_info")
    suspend fun deleteAllMine()
}
