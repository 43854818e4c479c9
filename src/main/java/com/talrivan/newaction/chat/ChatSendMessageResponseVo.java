/*
 * Response payload of sendMessage, saying whether the message was received.
 */
package com.talrivan.newaction.chat;

public class ChatSendMessageResponseVo {
    public boolean received;

    public ChatSendMessageResponseVo(boolean received) {
        this.received = received;
    }
}
