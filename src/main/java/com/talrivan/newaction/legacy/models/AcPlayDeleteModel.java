/*
 * Row type of the action_play_delete table: an owner id and a play id, plus an int id key that has
 * no accessors.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Table;

/**
 * Marks a play the current user has quit (it is left out of the play list); one row per play and owner.
 */
@Table(name = "action_play_delete")
public class AcPlayDeleteModel {
    private int id;
    private String ownerId;
    private int playId;

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }
}
