/*
 * Holds one banner read from server JSON by initWithJsonObject and exposed through getters only. A
 * click handler reads banner_action to decide whether param_url or param_id is the target, so only
 * one of the two is expected to matter per banner.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A home page banner. banner_action "h5" opens param_url, "action" opens the drama param_id.
 */
public class BannerModel extends BaseModel {
    private String banner_img;
    private String banner_desc;
    private String banner_action;
    private String param_url;
    /**
     * An int, unlike the other fields, and read from the key param_id like the rest, which each
     * use their field name as the key.
     */
    private int param_id;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        banner_img = setJO2Prop(jo, banner_img, "banner_img");
        banner_desc = setJO2Prop(jo, banner_desc, "banner_desc");
        banner_action = setJO2Prop(jo, banner_action, "banner_action");
        param_url = setJO2Prop(jo, param_url, "param_url");
        param_id = setJO2Prop(jo, param_id, "param_id");
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_desc() {
        return banner_desc;
    }

    public String getBanner_action() {
        return banner_action;
    }

    public String getParam_url() {
        return param_url;
    }

    public int getParam_id() {
        return param_id;
    }
}
