/*
 * Holds the signed-in user's profile and serves as the one stored row of action_info. Getters feed
 * profile screens, and setters update fields locally after edits before the row is saved again.
 * Several fields such as imUsername and birthday have no setter, so they only change when the
 * whole object is read again from the server or the database.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Table;

/**
 * The logged-in user's own profile (getprivateinfo, read by Gson), kept as the single row of
 * action_info in action_info.db, tagged with the IM user name (ownerId).
 */
@Table(name = "action_info")
public class MineModel {
    /**
     * Under xUtils table mapping a field named id serves as the row key; it is separate from
     * userId, the server user id.
     */
    private int id;
    /**
     * Set by the saving code to the IM user name; it has no getter here.
     */
    private String ownerId;
    private int gender;
    /**
     * No setter: this value only comes from the server response or the stored row.
     */
    private String imUsername;
    private int userId;
    private String avatar;
    private String nickname;
    private String birthday;
    private String userno;
    /**
     * playwordcount and userno have no accessors here, so they are only stored and restored with
     * the row.
     */
    private int playwordcount;
    private int current_zone;
    private String personDesc;
    /**
     * Kept as a boolean, while newAdmin and spaceOpen are ints.
     */
    private boolean openInvisible;
    private boolean isVip;
    private int newAdmin;
    private int spaceOpen;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getImUsername() {
        return imUsername;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCurrent_zone() {
        return current_zone;
    }

    public void setCurrent_zone(int current_zone) {
        this.current_zone = current_zone;
    }

    public String getPersonDesc() {
        return personDesc;
    }

    public void setPersonDesc(String personDesc) {
        this.personDesc = personDesc;
    }

    public boolean isOpenInvisible() {
        return openInvisible;
    }

    public void setOpenInvisible(boolean openInvisible) {
        this.openInvisible = openInvisible;
    }

    public int getNewAdmin() {
        return newAdmin;
    }
}
