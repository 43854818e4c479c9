/*
 * Holds one process-wide ActionInfoDatabase, and init must run before infoDb is read because
 * reading the unset lateinit field throws.
 */
package tech.selretra.action.delta.storage.room

import android.content.Context
import java.io.IOException
import tech.selretra.action.delta.storage.room.info.ActionInfoDatabase
import tech.selretra.action.delta.storage.room.info.ActionInfoDbProvider

object RoomLocator {
    private lateinit var db: ActionInfoDatabase

    @Throws(IOException::class)
    fun init(context: Any) {
        // An argument that is not a Context fails this cast with ClassCastException.
        db = ActionInfoDbProvider.provide(context as Context)
    }

    val infoDb: ActionInfoDatabase get() = db
}
