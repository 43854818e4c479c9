package tech.selretra.action.delta.storage.room.chat

import androidx.room.RoomDatabaseConstructor

/**
 * 由 @ConstructedBy 指定的 [RoomDatabaseConstructor]，
 * 用于在运行时实例化 [ActionChatDatabase]。
 */
object ActionChatDatabaseConstructor : RoomDatabaseConstructor<ActionChatDatabase> {
    /**
     * Returns the Room-generated implementation, so the builder needs no reflection to find it.
     */
    override fun initialize(): ActionChatDatabase = ActionChatDatabase_Impl()
}
