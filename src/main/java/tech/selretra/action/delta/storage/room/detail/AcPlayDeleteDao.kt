package tech.selretra.action.delta.storage.room.detail

import androidx.room.Dao

/**
 * DAO of action_play_delete; the rows only arrive through the legacy import, so it has no queries
 * yet.
 */
@Dao
interface AcPlayDeleteDao
