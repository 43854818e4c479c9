/*
 * Holds one user entry read from JSON by initWithJsonObject, keeping the user id, display name,
 * avatar and user number.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A user in the focus/fans lists and among the fans of a drama.
 */
public class FriendModel extends BaseModel {
    private int uid;
    private String name;
    private String avatar;
    /**
     * A String, unlike the int uid.
     */
    private String userno;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // uid reads key userid and name reads key nickname, so the field names differ from the
        // server keys.
        uid = setJO2Prop(jo, uid, "userid");
        name = setJO2Prop(jo, name, "nickname");
        avatar = setJO2Prop(jo, avatar, "avatar");
        userno = setJO2Prop(jo, userno, "userno");
    }

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getUserno() {
        return userno;
    }
}
