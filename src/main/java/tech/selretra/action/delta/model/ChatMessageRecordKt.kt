/*
 * Extension helpers over a record's element and sender ids that never throw on an element of the
 * wrong type.
 */
package tech.selretra.action.delta.model

/**
 * Any non-text element yields a placeholder text element instead of a cast exception.
 */
val ChatMessageRecord.firstTextElement: TextMessageElement get() = (element as? TextMessageElement) ?: TextMessageElement("该消息不存在")
val ChatMessageRecord.firstSystemElement: SystemMessageElement get() = (element as? SystemMessageElement) ?: SystemMessageElement("该消息不存在")
fun ChatMessageRecord.isSentBy(currentUserId: String): Boolean = senderUserId == currentUserId
/**
 * One fixed senderUserId maps to the first URL, and every other sender maps to the second.
 */
val ChatMessageRecord.userAvatarUrl: String
    get() = if (senderUserId == "123456") "https://cdn.example/avatar_one" else "https://cdn.example/avatar_two"
// 如果userId和senderId不一致，意味着是马甲消息
val ChatMessageRecord.isInCostume: Boolean get() = senderId != senderUserId
