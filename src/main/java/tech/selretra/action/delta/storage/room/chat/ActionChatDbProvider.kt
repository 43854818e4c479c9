package tech.selretra.action.delta.storage.room.chat

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import java.io.File
import java.io.IOException

/**
 * 构建 Action 聊天 Room 数据库。
 *
 * 先把旧库（含 -wal / -shm）复制为副本，再以该副本作为 Room 库的初始数据。
 */
object ActionChatDbProvider {
    /**
     * Copying the legacy files can throw IOException before Room is built.
     */
    @Throws(IOException::class)
    fun provide(context: Context): ActionChatDatabase {
        val legacyFile = context.getDatabasePath("action_chat.db")
        val legacyCopy = File(legacyFile.parentFile, "action_chat_legacy.db")
        // The copy must finish before build so Room reads a stable snapshot; createFromFile is
        // used only when action_chat_room.db does not yet exist.
        copyDatabaseWithWalShm(legacyFile, legacyCopy)
        val builder = Room.databaseBuilder(
            context,
            ActionChatDatabase::class.java,
            "action_chat_room.db"
        )
        if (legacyCopy.exists()) {
            builder.createFromFile(legacyCopy)
        }
        return builder.build()
    }

    @Throws(IOException::class)
    private fun copyDatabaseWithWalShm(orig: File, backup: File) {
        // A missing main file is skipped silently, leaving any earlier copy in place.
        if (orig.exists()) {
            orig.copyTo(backup, true)
        }
        // WAL and SHM are copied alongside and then checkpointed into the copy's main file, so
        // uncheckpointed writes in the legacy database are not lost in the copy.
        val origWal = File(orig.path + "-wal")
        val origShm = File(orig.path + "-shm")
        val backupWal = File(backup.path + "-wal")
        val backupShm = File(backup.path + "-shm")
        if (origWal.exists()) {
            origWal.copyTo(backupWal, true)
        }
        if (origShm.exists()) {
            origShm.copyTo(backupShm, true)
        }
        if (backup.exists()) {
            SQLiteDatabase.openDatabase(backup.path, null, SQLiteDatabase.OPEN_READWRITE).use { db ->
                db.rawQuery("PRAGMA wal_checkpoint(FULL)", null).use { it.moveToFirst() }
            }
        }
    }
}
