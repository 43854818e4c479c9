/*
 * Carries one reply as fields with getters only, and turns the stored timestamp into display text
 * anew on each call to getFormatTime.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.utils.DateTimeUtil;

/**
 * A reply to a moment, read by Gson; toUid > 0 when it answers another reply's author. A line of
 * the feedback conversation has only id, uid (0: the secretary's), content and time.
 */
public class ReplyModel {
    private int id;
    private int uid;
    private String nickname;
    private String avatar;
    private int toUid;
    private String toNickname;
    private String content;
    private long time;

    public int getId() {
        return id;
    }

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getToUid() {
        return toUid;
    }

    public String getToNickname() {
        return toNickname;
    }

    public String getContent() {
        return content;
    }

    public String getFormatTime() {
        // Integer division by 1000 happens before formatting, so time is held at a thousand times
        // the unit getLatestTime takes; 1,234,567 becomes 1,234 and the remainder is dropped.
        return DateTimeUtil.getLatestTime(time / 1000);
    }

}
