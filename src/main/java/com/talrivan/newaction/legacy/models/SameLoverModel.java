/*
 * Holds a user's id, nickname and avatar behind getters only; nothing in this class writes the
 * fields.
 */
package com.talrivan.newaction.legacy.models;

/**
 * A user who likes the same role.
 */
public class SameLoverModel {
    private int userId;
    private String nickname;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
