/*
 * Stores one sync cursor string for each owner and play pair in the default MMKV store, with both
 * joined into the key. A null cursor deletes the entry, and a missing entry reads back as null.
 */
package tech.selretra.action.delta.storage

import com.ctrip.flight.mmkv.defaultMMKV

class SyncCursorStorage {
    private val kv = defaultMMKV()

    private fun key(ownerId: String, playId: Int): String =
        "sync_cursor_${ownerId}_${playId}"

    fun getCursor(ownerId: String, playId: Int): String? {
        return kv.getString(key(ownerId, playId))
    }

    fun setCursor(ownerId: String, playId: Int, cursor: String?) {
        val k = key(ownerId, playId)
        if (cursor == null) {
            kv.removeValueForKey(k)
        } else {
            kv.set(k, cursor)
        }
    }
}
