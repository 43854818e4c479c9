/*
 * Gives Room its database instance, which is always a new ActionInfoDatabase_Impl.
 */
package tech.selretra.action.delta.storage.room.info

import androidx.room.RoomDatabaseConstructor

object ActionInfoDatabaseConstructor : RoomDatabaseConstructor<ActionInfoDatabase> {
  public override fun initialize(): ActionInfoDatabase = ActionInfoDatabase_Impl()
}
