/*
 * Row holding one play's unread counter, stored with the xUtils database layer.
 */
package com.talrivan.newaction.legacy.message.core;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Unread message count of one play, one row per play in the unread_count table.
 */
@Table(name = "unread_count")
public class AMMessageUnread {
    /**
     * Primary key with auto increment turned off, so the caller supplies the play id and each play
     * has at most one row.
     */
    @Id(column = "playId")
    @NoAutoIncrement
    private int playId;
    private String ownerid;
    private int unreadCount;

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

}
