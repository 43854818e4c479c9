package tech.selretra.action.delta.storage.room.chat

/**
 * Has no members yet.
 */
object ActionChatOwnerProvider {

}
