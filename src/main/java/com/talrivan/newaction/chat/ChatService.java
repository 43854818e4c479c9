/*
 * Retrofit interface that posts a message body to the chatSendMessage endpoint and returns the
 * result wrapped in BaseResponse.
 */
package com.talrivan.newaction.chat;

import com.talrivan.newaction.apiv2.BaseResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChatService {
    /**
     * 发送消息
     * {@link ChatSendMessageRequestVo}
     * {@link ChatSendMessageResponseVo}
     */
    @POST("chatSendMessage")
    Call<BaseResponse<ChatSendMessageResponseVo>> sendMessage(@Body ChatSendMessageRequestVo requestVo);
}
