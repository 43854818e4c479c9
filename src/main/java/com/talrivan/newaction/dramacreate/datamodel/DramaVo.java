/*
 * Holds one drama record parsed from a JSON object: initWithJsonObject fills the public fields and
 * the tag list from keys of the same names, and the getters and setters expose them. The selected
 * flag and actionid are never read from JSON, so they keep their defaults (false and 0) until
 * their setters are called.
 */
package com.talrivan.newaction.dramacreate.datamodel;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

public class DramaVo extends BaseModel {

    public String bg_icon;
    public int catagory_id;
    public int id;
    public String name;
    public String catagory_name;
    public String desc;
    public int status;
    /**
     * Private so that reads go through getVerifytext, which substitutes a fallback message.
     */
    private String verifytext;

    private boolean selected;

    private int actionid;


    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    /**
     * Replaced by whatever initWithJsonObject builds from the "tags" key, discarding any list set
     * earlier through setTags.
     */
    public ArrayList<ActionTagVo> tags;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
        // Each call passes the field's current value and the key to the BaseModel helper and
        // stores what it returns. No field depends on another, so the order of these assignments
        // does not matter.
        bg_icon = setJO2Prop(jsonObject, bg_icon, "bg_icon");
        catagory_id = setJO2Prop(jsonObject, catagory_id, "catagory_id");
        id = setJO2Prop(jsonObject, id, "id");
        name = setJO2Prop(jsonObject, name, "name");
        catagory_name = setJO2Prop(jsonObject, catagory_name, "catagory_name");
        desc = setJO2Prop(jsonObject, desc, "desc");
        status = setJO2Prop(jsonObject, status, "status");
        tags = setJO2List(jsonObject, new ArrayList<ActionTagVo>(),new ActionTagVo(), "tags");
        verifytext = setJO2Prop(jsonObject, verifytext, "verifytext");

    }

    public String getBg_icon() {
        return bg_icon;
    }

    public void setBg_icon(String bg_icon) {
        this.bg_icon = bg_icon;
    }

    public int getCatagory_id() {
        return catagory_id;
    }

    public void setCatagory_id(int catagory_id) {
        this.catagory_id = catagory_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCatagory_name() {
        return catagory_name;
    }

    public void setCatagory_name(String catagory_name) {
        this.catagory_name = catagory_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVerifytext() {
        // A null or empty value yields a fixed Chinese fallback message, but the field itself is
        // left unchanged. So after setVerifytext(""), the getter still returns the fallback.
        if (verifytext == null || verifytext.isEmpty()) {
            return "原因一时说不清，进群联系审核小姐姐吧，群号：123456789";
        }
        return verifytext;
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getActionid() {
        return actionid;
    }

    public void setActionid(int actionid) {
        this.actionid = actionid;
    }

}
