/*
 * One row per play holding the time and text of its newest message, keyed by playId like
 * AMMessageUnread.
 */
package com.talrivan.newaction.legacy.message.core;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Time (milliseconds) and text of the newest message of one play, one row per play; the play list
 * is ordered by latestTime.
 */
@Table(name = "action_last_message")
public class ActionLatestMessage {
    private long latestTime;
    /**
     * Write-only in this class: it has a setter but no getter.
     */
    private String latestText;
    /**
     * Primary key supplied by the caller, since auto increment is turned off.
     */
    @Id(column = "playId")
    @NoAutoIncrement
    private int playId;
    private String ownerId;

    public long getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(long latestTime) {
        this.latestTime = latestTime;
    }

    public void setLatestText(String latestText) {
        this.latestText = latestText;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }
}
