package com.talrivan.newaction.commons.tools

// 验证码验证响应数据

data class VerifySmsResponse(
    val status: String,
    val message: String
)
