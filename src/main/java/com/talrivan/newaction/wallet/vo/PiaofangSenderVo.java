/*
 * Fills itself from a JSONObject field by field; UserPiaofangSenderAdapter renders these objects
 * as ranked rows.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 票房榜或某人票房里的一位送礼人
 */
public class PiaofangSenderVo extends BaseModel {

    public int sender_id;
    public String sender_nickname;
    public String sender_avatar;
    public int sender_gender;
    /** 贡献的票房 */
    public int box_office;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Each JSON key equals its field name, and each call is given the field's current value
        // along with the key.
        sender_id = setJO2Prop(jo, sender_id, "sender_id");
        sender_nickname = setJO2Prop(jo, sender_nickname, "sender_nickname");
        sender_avatar = setJO2Prop(jo, sender_avatar, "sender_avatar");
        sender_gender = setJO2Prop(jo, sender_gender, "sender_gender");
        box_office = setJO2Prop(jo, box_office, "box_office");
    }
}
