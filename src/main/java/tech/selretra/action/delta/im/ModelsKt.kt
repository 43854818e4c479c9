/*
 * Supplies ChatState's default messages, which is always an empty mutable list.
 */
package tech.selretra.action.delta.im

import tech.selretra.action.delta.model.ChatMessageRecord

fun generateSampleMessageRecords(): List<ChatMessageRecord> {
    return mutableListOf<ChatMessageRecord>()
}
