/*
 * Request body for ChatService.sendMessage, carrying the message text.
 */
package com.talrivan.newaction.chat;

public class ChatSendMessageRequestVo {
    /**
     * 消息内容
     */
    public String content;



    public ChatSendMessageRequestVo(String content) {
        this.content = content;
    }
}
