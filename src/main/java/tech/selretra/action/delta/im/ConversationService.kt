/*
 * Looks up a conversation's last message id in a replaceable map; unknown ids give null.
 */
package tech.selretra.action.delta.im

class ConversationService {
    fun getLastMessageId(conversationId: String): String? {
        return if (conversationToLastMessageId.containsKey(conversationId)) {
            conversationToLastMessageId[conversationId]
        } else {
            null
        }
    }

    var conversationToLastMessageId: Map<String, String> = mutableMapOf()
}
