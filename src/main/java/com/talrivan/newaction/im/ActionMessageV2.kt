/*
 * Envelope sent as Gson JSON; content carries the payload, extra may be null.
 */
package com.talrivan.newaction.im

data class ActionMessageV2(
    val id: String,
    val seq: Long,
    val type: String,
    val conversationId: String,
    val userId:String,
    val userMessageSeq:String,
    val timestamp: Long,
    val content: String,
    val extra: Any?,
 )
