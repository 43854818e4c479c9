package com.talrivan.newaction.commons.tools

// 发送验证码请求数据

data class SendSmsRequest(
    val phoneNumber: String
)
