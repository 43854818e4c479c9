/*
 * Data holder for one blacklist entry, pairing the owning member's id with the blocked user's id,
 * number, nickname, avatar and creation time. Until a setter runs, numeric fields read 0 and text
 * fields read null.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 黑名单BlackListVo
 */

public class BlackListVo extends BaseModel {

    /**
     * Each field has one getter and one setter that read or write it directly, with no checks or
     * conversion.
     */
    private int id;
    private int defriend_userno;                //号码
    private int defriend_id;
    private String defriend_avatar;              //头像
    /**
     * Kept as the text it was given; no date parsing happens in this class.
     */
    private String create_time;
    private String defriend_nickname;           //昵称
    private int member_id;
    @Override
    public void initWithJsonObject(JSONObject obj) {

    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public String getDefriend_nickname() {
        return defriend_nickname;
    }

    public void setDefriend_nickname(String defriend_nickname) {
        this.defriend_nickname = defriend_nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDefriend_avatar() {
        return defriend_avatar;
    }

    public void setDefriend_avatar(String defriend_avatar) {
        this.defriend_avatar = defriend_avatar;
    }

    public int getDefriend_id() {
        return defriend_id;
    }

    public void setDefriend_id(int defriend_id) {
        this.defriend_id = defriend_id;
    }

    public int getDefriend_userno() {
        return defriend_userno;
    }

    public void setDefriend_userno(int defriend_userno) {
        this.defriend_userno = defriend_userno;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
