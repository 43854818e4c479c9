package com.talrivan.newaction.commons.tools

// API 响应数据

data class SendSmsResponse(
    val status: String,
    val message: String,
    val bizId: String? = null
)
