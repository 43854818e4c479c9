/*
 * Holds share text and an icon string written through setters; the id field has no accessor here
 * and the other fields have no getters.
 */
package com.talrivan.newaction.legacy.models;

/**
 * The share text and icon from the server (normshr), kept in action_detail.db.
 */
public class ShareInfoModel {
    private int id;
    private String title;
    private String content;
    private String icon;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
