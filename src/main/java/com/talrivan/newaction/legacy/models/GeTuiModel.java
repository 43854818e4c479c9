/*
 * Holds one random matching push; the fields have no setters, so they are filled only by reading
 * the push data.
 */
package com.talrivan.newaction.legacy.models;

/**
 * A push about random matching: type 2 a play was matched (userplayid), type 3 an online match;
 * actionplayids are stories suggested with the user userid.
 */
public class GeTuiModel {
    private int type;
    private int userplayid;
    private int userid;
    private int[] actionplayids;

    public int getType() {
        return type;
    }

    public int getUserplayid() {
        return userplayid;
    }

    public int getUserid() {
        return userid;
    }

    /**
     * Returns the array itself, so a caller changing it changes this model.
     */
    public int[] getActionplayids() {
        return actionplayids;
    }
}
