/*
 * Action tag filled from a JSON object by id, tag text and category id, with a checked flag for
 * selection state.
 */
package com.talrivan.newaction.actiontags.datamodel;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 动作标签
 */

public class ActionTagVo extends BaseModel{

    public int id;

    public String tag;

    public int catagory_id;

    /**
     * Not read by initWithJsonObject, so a freshly parsed tag starts with false.
     */
    public boolean checked;

    @Override
    public String toString() {
        return "ActionTagVo{" +
                "id=" + id +
                ", tag='" + tag + '\'' +
                ", catagory_id=" + catagory_id +
                ", checked=" + checked +
                '}';
    }

    @Override
    public void initWithJsonObject(JSONObject jObj) {
        // Each field is passed in with its current value alongside the JSON key, and the returned
        // value is stored back.
        id = setJO2Prop(jObj, id, "id");
        tag = setJO2Prop(jObj, tag, "tag");
        catagory_id = setJO2Prop(jObj, catagory_id, "catagory_id");
    }
}
