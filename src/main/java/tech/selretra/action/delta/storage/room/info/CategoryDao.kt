/*
 * Reads and bulk-writes category rows in the action_category table.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CategoryDao {
    /**
     * A row whose id already exists replaces the stored row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsertAll(list: List<CategoryEntity>)

    @Query("SELECT * FROM action_category")
    suspend fun getAll(): List<CategoryEntity>
}
