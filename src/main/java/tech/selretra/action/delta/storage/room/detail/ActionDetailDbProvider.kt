/*
 * Opens the action-detail Room database and copies rows into it from an older database file, on
 * every call to provide. It first snapshots the old file with its companion files, then builds the
 * Room database, then imports from the snapshot.
 */
package tech.selretra.action.delta.storage.room.detail

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

/**
 * 提供 ActionDetailDatabase，并在旧库存在时导入旧库数据。
 */
object ActionDetailDbProvider {
    fun provide(context: Context): ActionDetailDatabase {
        val legacy = context.getDatabasePath("action_detail.db")
        val legacyBackup = File(legacy.parentFile, "action_detail_legacy.db")
        copyWithWalShm(legacy, legacyBackup)

        val database = Room.databaseBuilder(
            context,
            ActionDetailDatabase::class.java,
            "action_detail_room.db"
        ).build()

        // Reading writableDatabase opens the file, which creates both tables on first use, so the
        // INSERT statements have targets.
        importFromLegacy(database.openHelper.writableDatabase, legacyBackup)
        return database
    }

    private fun copyWithWalShm(orig: File, backup: File) {
        if (orig.exists()) orig.copyTo(backup, overwrite = true)
        val orWal = File("${orig.path}-wal")
        val orShm = File("${orig.path}-shm")
        // In WAL mode, committed pages may still be in the -wal file. Copying it next to the
        // backup under the matching name lets SQLite read those pages from the copy.
        if (orWal.exists()) orWal.copyTo(File("${backup.path}-wal"), overwrite = true)
        if (orShm.exists()) orShm.copyTo(File("${backup.path}-shm"), overwrite = true)
    }

    private fun importFromLegacy(db: SupportSQLiteDatabase, legacyBackup: File) {
        if (!legacyBackup.exists()) return
        // ATTACH runs before the transaction because SQLite refuses it inside one. If it fails,
        // the first INSERT throws, the catch swallows the error, and endTransaction rolls back
        // because setTransactionSuccessful was never reached.
        runCatching { db.execSQL("ATTACH DATABASE '${legacyBackup.path}' AS legacy") }
        db.beginTransaction()
        try {
            db.execSQL("INSERT OR REPLACE INTO action_play_hide (id,ownerId,playId) SELECT id,ownerId,playId FROM legacy.action_play_hide")
            db.execSQL("INSERT OR REPLACE INTO action_play_delete (id,ownerId,playId) SELECT id,ownerId,playId FROM legacy.action_play_delete")
            db.setTransactionSuccessful()
        } catch (_: Throwable) {
            // ignore
        } finally {
            db.endTransaction()
            runCatching { db.execSQL("DETACH DATABASE legacy") }
        }
    }
}
