/*
 * Holds one like's user id and avatar behind getters; zansId has no accessor in this class.
 */
package com.talrivan.newaction.legacy.models;

/**
 * A like of a moment, read by Gson.
 */
public class ZansModels {
    private int zansId;
    private int userId;
    private String avatar;

    public int getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }
}
