package com.talrivan.newaction.commons.tools

// 验证码验证请求数据

data class VerifySmsRequest(
    val phoneNumber: String,
    val code: String
)
