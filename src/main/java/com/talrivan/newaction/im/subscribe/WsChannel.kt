/*
 * Lists the channels that incoming frames and subscriber methods are matched by.
 */
package com.talrivan.newaction.im.subscribe

enum class WsChannel {

    /**
     * 系统消息
     */
    SYSTEM,

    /**
     * 聊天室频道
     */
    CHAT,

    /**
     * 测试用的
     */
    TEST,

}
