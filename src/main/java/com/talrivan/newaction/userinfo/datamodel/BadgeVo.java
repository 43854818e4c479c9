package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 徽章vo
 */
public class BadgeVo extends BaseModel {

    public String icon;
    public String name;
    public int id;
    public boolean checked;

    @Override
    public String toString() {
        return "BadgeVo{" +
                "icon='" + icon + '\'' +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }

    @Override
    public void initWithJsonObject(JSONObject jo) {
        icon = setJO2Prop(jo, icon, "icon");
        name = setJO2Prop(jo, name, "name");
        id = setJO2Prop(jo, id, "id");
    }
}
