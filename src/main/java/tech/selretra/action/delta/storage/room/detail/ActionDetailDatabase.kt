package tech.selretra.action.delta.storage.room.detail

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Version 1 with no exported schema. Built by Room.databaseBuilder, which finds
 * ActionDetailDatabase_Impl by name.
 */
@Database(
    entities = [
        AcplayHideEntity::class,
        AcPlayDeleteEntity::class,
    ],
    version = 1,
    exportSchema = false
)
abstract class ActionDetailDatabase : RoomDatabase() {
    abstract fun acplayHideDao(): AcplayHideDao

    abstract fun acPlayDeleteDao(): AcPlayDeleteDao
}
