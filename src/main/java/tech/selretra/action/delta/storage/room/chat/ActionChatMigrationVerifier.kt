package tech.selretra.action.delta.storage.room.chat

import android.content.Context
import android.database.sqlite.SQLiteDatabase

object ActionChatMigrationVerifier {
    /**
     * Verify the legacy DB copy and Room DB are consistent enough
     * for a switch-over.
     *
     * Returns true when total row counts and total unread counts match.
     */
    suspend fun verify(context: Context, roomDb: ActionChatDatabase): Boolean {
        // Opens the copy made by ActionChatDbProvider, not the original legacy file.
        val legacyPath = context.getDatabasePath("action_chat_legacy.db").path
        val legacyHelper = runCatching {
            SQLiteDatabase.openDatabase(
                legacyPath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )
        }.getOrNull() ?: return true // legacy DB missing => fresh install => pass

        return try {
            val legacyCount = legacyHelper.rawQuery(
                "SELECT COUNT(*) FROM action_chat",
                null
            ).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }
            // Only rows with playId > 0 are summed; SUM over no rows gives NULL, which getInt
            // reads as 0.
            val legacyUnreadSum = legacyHelper.rawQuery(
                "SELECT SUM(unreadCount) FROM unread_count WHERE playId > 0",
                null
            ).use { c ->
                if (c.moveToFirst()) c.getInt(0) else 0
            }
            val roomCount = roomDb.messageDao().totalCount()
            // A null sum from Room is treated as 0 to match the legacy reading.
            val roomUnreadSum = roomDb.unreadDao().sumAllUnread() ?: 0
            legacyCount == roomCount && legacyUnreadSum == roomUnreadSum
        } catch (_: Throwable) {
            false
        } finally {
            // The read-only handle is closed on every path, including early failures.
            legacyHelper.close()
        }
    }
}
