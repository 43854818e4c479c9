/*
 * Declares the info Room database at schema version 1 over MineEntity and CategoryEntity, exposes
 * infoDao and categoryDao, and builds it through ActionInfoDatabaseConstructor.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        MineEntity::class,
        CategoryEntity::class,
    ],
    version = 1,
    exportSchema = true
)
@ConstructedBy(ActionInfoDatabaseConstructor::class)
abstract class ActionInfoDatabase : RoomDatabase() {
  abstract fun infoDao(): InfoDao

  abstract fun categoryDao(): CategoryDao
}
