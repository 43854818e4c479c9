/*
 * Opens the info Room database and imports rows into it from an older database file, on every call
 * to provide. It snapshots the old file and its -wal and -shm files, builds and opens the Room
 * database, then copies the rows in one transaction.
 */
package tech.selretra.action.delta.storage.room.info

import android.content.Context
import androidx.room.Room
import androidx.sqlite.db.SupportSQLiteDatabase
import java.io.File

/**
 * 提供 ActionInfoDatabase，并在旧库存在时导入旧库数据。
 */
object ActionInfoDbProvider {
    fun provide(context: Context): ActionInfoDatabase {
        val legacy = context.getDatabasePath("action_info.db")
        val legacyBackup = File(legacy.parentFile, "action_info_legacy.db")
        copyWithWalShm(legacy, legacyBackup)

        val database = Room.databaseBuilder(
            context,
            ActionInfoDatabase::class.java,
            "action_info_room.db"
        ).build()

        // Reading writableDatabase opens the file, which creates action_info and action_category
        // on first use, so the import has tables to write to.
        importFromLegacy(database.openHelper.writableDatabase, legacyBackup)
        return database
    }

    private fun copyWithWalShm(orig: File, backup: File) {
        if (orig.exists()) orig.copyTo(backup, overwrite = true)
        val orWal = File("${orig.path}-wal")
        val orShm = File("${orig.path}-shm")
        if (orWal.exists()) orWal.copyTo(File("${backup.path}-wal"), overwrite = true)
        if (orShm.exists()) orShm.copyTo(File("${backup.path}-shm"), overwrite = true)
    }

    private fun importFromLegacy(db: SupportSQLiteDatabase, legacyBackup: File) {
        if (!legacyBackup.exists()) return
        // ATTACH must run before beginTransaction because SQLite rejects it inside a transaction.
        // If ATTACH fails, the import stops here and no transaction is opened.
        if (runCatching { db.execSQL("ATTACH DATABASE '${legacyBackup.path}' AS legacy") }.isFailure) return
        db.beginTransaction()
        try {
            // The column order differs from CREATE TABLE, which works because INSERT and SELECT
            // list the same names in the same order. A legacy row whose id already exists replaces
            // the existing row.
            db.execSQL("INSERT OR REPLACE INTO action_info (ownerId,id,userId,gender,imUsername,avatar,nickname,birthday,userno,playwordcount,current_zone,personDesc,openInvisible,isVip,newAdmin,spaceOpen) SELECT ownerId,id,userId,gender,imUsername,avatar,nickname,birthday,userno,playwordcount,current_zone,personDesc,openInvisible,isVip,newAdmin,spaceOpen FROM legacy.action_info")
            // `index` is an SQL keyword and must be quoted
            db.execSQL("INSERT OR REPLACE INTO action_category (catagoryid,id,icon,name,`index`,remark,count,checked) SELECT catagoryid,id,icon,name,`index`,remark,count,checked FROM legacy.action_category")
            db.setTransactionSuccessful()
        } catch (_: Throwable) {
            // ignore
        } finally {
            // Any failure skips setTransactionSuccessful, so endTransaction rolls back both
            // inserts together.
            db.endTransaction()
            runCatching { db.execSQL("DETACH DATABASE legacy") }
        }
    }
}
