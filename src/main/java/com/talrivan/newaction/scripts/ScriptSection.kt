package com.talrivan.newaction.scripts

/**
 * 固定剧本演示页中的一段：标题和正文
 */
data class ScriptSection(val title: String, val content: String)
