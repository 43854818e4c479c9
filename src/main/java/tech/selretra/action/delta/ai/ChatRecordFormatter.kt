/*
 * Turns a list of chat records into prompt text for an AI model in several layouts, and also
 * computes simple conversation counts. Each formatter walks the records in list order and handles
 * only the "system" and "text" element types. It casts the element to the matching class and
 * silently skips any record whose element does not cast. No state is kept between calls: each
 * method builds its output in its own StringBuilder, so the methods can be called in any order.
 */
package tech.selretra.action.delta.ai

import tech.selretra.action.delta.model.ChatMessageRecord
import tech.selretra.action.delta.model.SystemMessageElement
import tech.selretra.action.delta.model.TextMessageElement
import tech.selretra.action.delta.utils.toLocalDateTimeString

/**
 * 聊天记录格式化器
 * 将聊天记录转换为 AI 可理解的 Prompt 格式
 */
object ChatRecordFormatter {
    /**
     * 将聊天记录格式化为 AI Prompt
     * @param records 聊天记录列表
     * @param includeTimestamp 是否包含时间戳（默认 false）
     * @param includeMetadata 是否包含元数据（ID、序列号等）
     */
    fun formatForAI(
        records: List<ChatMessageRecord>,
        includeTimestamp: Boolean = false,
        includeMetadata: Boolean = false
    ): String {
        // An empty list returns a fixed placeholder with no header or footer. The other formatters
        // have no such check and still emit their frame lines for an empty list.
        if (records.isEmpty()) {
            return "【暂无对话记录】"
        }

        val sb = StringBuilder()
        sb.appendLine("=== 故事背景与对话记录 ===")
        sb.appendLine()

        records.forEach { record ->
            when (record.elementType) {
                "system" -> {
                    // Every castable system record is printed here, so several background blocks
                    // can appear, placed in list order between the dialogue lines.
                    val element = record.element as? SystemMessageElement
                    element?.let {
                        sb.appendLine("【背景设定】")
                        sb.appendLine(it.content)
                        sb.appendLine()
                    }
                }
                "text" -> {
                    val element = record.element as? TextMessageElement
                    element?.let {
                        // 时间戳（可选）
                        if (includeTimestamp) {
                            // The timestamp is written with append rather than appendLine, so it
                            // shares the line with the sender name that follows.
                            sb.append("[${record.timestamp.toLocalDateTimeString()}] ")
                        }

                        // 发送者和内容
                        sb.append("${record.senderName}：")
                        sb.appendLine(it.content)

                        // 元数据（可选）
                        if (includeMetadata) {
                            // Metadata goes on its own indented line, after the message content.
                            sb.appendLine("  (消息ID: ${record.id}, 序列: ${record.sequenceId})")
                        }

                        // A blank line follows every text message, so messages are separated by an
                        // empty line.
                        sb.appendLine()
                    }
                }
            }
        }

        sb.appendLine("=== 对话记录结束 ===")
        return sb.toString()
    }

    /**
     * 简化的聊天记录格式（仅内容）
     */
    fun formatSimple(records: List<ChatMessageRecord>): String {
        val sb = StringBuilder()
        records.forEach { record ->
            when (record.elementType) {
                "system" -> {
                    val element = record.element as? SystemMessageElement
                    element?.let {
                        // System content is wrapped in brackets and followed by a blank line. Text
                        // lines below get no blank line, so consecutive dialogue lines are printed
                        // back to back.
                        sb.appendLine("【${it.content}】")
                        sb.appendLine()
                    }
                }
                "text" -> {
                    val element = record.element as? TextMessageElement
                    element?.let {
                        sb.appendLine("${record.senderName}：${it.content}")
                    }
                }
            }
        }
        return sb.toString()
    }

    /**
     * 格式化为剧本格式
     */
    fun formatAsScript(records: List<ChatMessageRecord>): String {
        val sb = StringBuilder()
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine("          剧本记录")
        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━━")
        sb.appendLine()

        // Only the first system record whose element casts becomes the world setting, and later
        // system records are dropped. The flag is set inside let, so a system record that fails
        // the cast does not block a later one.
        var hasBackground = false
        records.forEach { record ->
            when (record.elementType) {
                "system" -> {
                    if (!hasBackground) {
                        val element = record.element as? SystemMessageElement
                        element?.let {
                            hasBackground = true
                            sb.appendLine("【世界观设定】")
                            sb.appendLine(it.content)
                            sb.appendLine()
                            sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━━")
                            sb.appendLine()
                        }
                    }
                }
                "text" -> {
                    val element = record.element as? TextMessageElement
                    element?.let {
                        sb.appendLine("◆ ${record.senderName}")
                        sb.appendLine(it.content)
                        sb.appendLine()
                    }
                }
            }
        }

        sb.appendLine("━━━━━━━━━━━━━━━━━━━━━━━━━━")
        return sb.toString()
    }

    /**
     * 格式化为结构化数据（JSON-like）
     */
    fun formatAsStructured(records: List<ChatMessageRecord>): String {
        val sb = StringBuilder()
        sb.appendLine("故事上下文：")
        sb.appendLine("{")

        // Records are grouped by type, so all settings come before all dialogue, whatever their
        // original interleaving.
        val systemMessages = records.filter { it.elementType == "system" }
        if (systemMessages.isNotEmpty()) {
            sb.appendLine("  \"背景设定\": [")
            systemMessages.forEachIndexed { index, record ->
                val element = record.element as? SystemMessageElement
                element?.let {
                    // A comma follows every entry except the one at the last index of
                    // systemMessages. For example, three settings get commas after the first two.
                    sb.appendLine("    \"${it.content}\"${if (index < systemMessages.size - 1) "," else ""}")
                }
            }
            // The closing bracket always carries a comma because the dialogue key always follows.
            // When there are no system records, this whole block is left out.
            sb.appendLine("  ],")
        }

        val textMessages = records.filter { it.elementType == "text" }
        sb.appendLine("  \"对话历史\": [")
        textMessages.forEachIndexed { index, record ->
            val element = record.element as? TextMessageElement
            element?.let {
                sb.appendLine("    {")
                sb.appendLine("      \"角色\": \"${record.senderName}\",")
                // Double quotes inside the content are escaped with a backslash; the sender name
                // is inserted unchanged.
                sb.appendLine("      \"内容\": \"${it.content.replace("\"", "\\\"")}\"")
                sb.appendLine("    }${if (index < textMessages.size - 1) "," else ""}")
            }
        }
        sb.appendLine("  ]")
        sb.appendLine("}")

        return sb.toString()
    }

    /**
     * 生成用于 AI 生成剧情的 Prompt
     * @param records 聊天记录
     * @param currentCharacter 当前角色名称
     * @param recentMessageCount 使用最近的消息数量
     */
    fun formatAsPrompt(
        records: List<ChatMessageRecord>,
        currentCharacter: String,
        recentMessageCount: Int = 5
    ): String {
        val sb = StringBuilder()

        // 获取背景设定
        val systemElement = records.firstOrNull { it.elementType == "system" }?.element as? SystemMessageElement
        // Only the first system record is looked at. If its element is not a SystemMessageElement,
        // the world section is omitted, even when a later system record would cast.
        systemElement?.let {
            sb.appendLine("【世界观】")
            sb.appendLine(it.content)
            sb.appendLine()
        }

        // 当前角色信息
        sb.appendLine("【当前扮演角色】")
        sb.appendLine("你现在扮演的是：$currentCharacter")
        sb.appendLine()

        // 最近的对话记录
        val recentRecords = records
            .filter { it.elementType == "text" }
            .takeLast(recentMessageCount)

        // takeLast keeps the final N text records. With 8 text records and the default of 5, the
        // 4th through 8th are kept. A count of 0 gives an empty list, so this section is omitted;
        // a negative count makes takeLast throw IllegalArgumentException.
        if (recentRecords.isNotEmpty()) {
            sb.appendLine("【最近对话】")
            recentRecords.forEach { record ->
                val element = record.element as? TextMessageElement
                element?.let {
                    sb.appendLine("${record.senderName}：${it.content}")
                }
            }
            sb.appendLine()
        }

        sb.appendLine("【任务】")
        // The character name is inserted again inside quotes, tying the task text to the role
        // announced above.
        sb.appendLine("请根据以上世界观设定和对话历史，以\"$currentCharacter\"的身份，")
        sb.appendLine("生成合适的下一步剧情走向或回复内容。注意保持角色性格和语言风格的一致性。")

        return sb.toString()
    }

    /**
     * 统计聊天记录信息
     */
    fun getConversationStats(records: List<ChatMessageRecord>): ConversationStats {
        // Only text records are counted. Speakers are made distinct by senderName and keep the
        // order in which they first appear.
        val textMessages = records.filter { it.elementType == "text" }
        val speakers = textMessages.map { it.senderName }.distinct()
        val totalLength = textMessages.sumOf { record ->
            val content = (record.element as? TextMessageElement)?.content ?: ""
            // An element that fails the cast adds length 0, but its record still counts toward
            // totalMessages.
            content.length
        }

        // The average uses integer division, so 10 characters over 3 messages gives 3. With no
        // messages the average is 0, which avoids dividing by zero.
        return ConversationStats(
            totalMessages = textMessages.size,
            participantCount = speakers.size,
            participants = speakers,
            totalLength = totalLength,
            averageMessageLength = if (textMessages.isNotEmpty()) totalLength / textMessages.size else 0
        )
    }
}
