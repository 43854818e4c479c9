/*
 * One-method contract for sending a chat message record.
 */
package tech.selretra.action.delta.im

import tech.selretra.action.delta.model.ChatMessageRecord

interface IChatService {
    fun sendMessage(message: ChatMessageRecord)
}
