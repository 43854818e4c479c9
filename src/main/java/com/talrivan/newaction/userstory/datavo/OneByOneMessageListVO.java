/*
 * Read-only chain message. createdTime is text in the pattern that getLatestTimeByTimeStr parses,
 * so it can be passed there for a relative label. roleName and roleAvatar describe the role the
 * sender played.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 接龙里的一条消息：发消息的用户、所扮角色、内容和发送时间（yyyy-MM-dd HH:mm:ss）
 */
public class OneByOneMessageListVO extends BaseVo {

    private int id;
    private int userId;
    private String roleName;
    private String roleAvatar;
    private String content;
    private String createdTime;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
