package tech.selretra.action.delta.storage.room.chat

import androidx.room.ConstructedBy
import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Version 1 with no exported schema, so any change to these entities requires a version bump and a
 * migration or the identity hash check fails.
 */
@Database(
    entities = [
        MessageEntity::class,
        UnreadEntity::class,
        LatestMessageEntity::class
    ],
    version = 1,
    exportSchema = false
)
@ConstructedBy(ActionChatDatabaseConstructor::class)
abstract class ActionChatDatabase : RoomDatabase() {
    abstract fun messageDao(): MessageDao
    abstract fun unreadDao(): UnreadDao
    abstract fun latestMessageDao(): LatestMessageDao
}
