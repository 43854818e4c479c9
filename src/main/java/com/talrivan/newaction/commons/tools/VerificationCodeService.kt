package com.talrivan.newaction.commons.tools

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 验证码接口 - 用于调用短信验证码接口
 */
interface VerificationCodeService {
    
    /**
     * 发送短信验证码
     * @param request 请求参数
     * @return 响应结果
     */
    @POST("/api/v1/sms/send")
    fun sendVerificationCode(@Body request: SendSmsRequest): Call<SendSmsResponse>
    
    /**
     * 验证短信验证码
     * @param request 验证码验证请求参数
     * @return 验证结果
     */
    @POST("/api/v1/sms/verify")
    fun verifyCode(@Body request: VerifySmsRequest): Call<VerifySmsResponse>
}
