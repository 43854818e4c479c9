/*
 * Holds one recommended story read from JSON by initWithJsonObject and exposed through getters
 * only. Role data comes in two parallel sets: role1 values fill the L (left) fields and role2
 * values fill the R (right) fields, so views can draw the two roles side by side. Several JSON
 * keys differ from the field names, so this mapping is the place to look when a server key
 * changes.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A recommended story (role play) of a drama, with its two roles.
 */
public class DramaModel extends BaseModel {
    /**
     * Read from key actionplayid; identifies the story, while actionId identifies its drama.
     */
    private int actionplayid;
    private String actionplay_title;
    private String actionplay_content;
    private int actionId;
    private String actionName;
    private String actionDesc;
    private String bigIcon;
    /**
     * role1 keys always feed role1Id, actorL, avatorL and role1gender; role2 keys feed the R set,
     * so left and right never mix.
     */
    private int role1Id;
    private int role2Id;
    private String actorL;
    private String actorR;
    private String avatorL;
    private String avatorR;
    private int role1gender;
    private int role2gender;
    /**
     * Read from key playing_count; a missing key leaves whatever setJO2Prop returns for the
     * current value 0.
     */
    private int playing_count;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        actionplayid = setJO2Prop(jo, actionplayid, "actionplayid");
        actionplay_title = setJO2Prop(jo, actionplay_title, "actionplay_title");
        actionplay_content = setJO2Prop(jo, actionplay_content, "actionplay_content");
        // The keys actionid, actionname and actiondesc are all lower case, unlike the camel case
        // fields they fill.
        actionId = setJO2Prop(jo, actionId, "actionid");
        actionName = setJO2Prop(jo, actionName, "actionname");
        actionDesc = setJO2Prop(jo, actionDesc, "actiondesc");
        // bigIcon comes from key bg_icon, the same key DramaDetailModel reads into bg_icon.
        bigIcon = setJO2Prop(jo, bigIcon, "bg_icon");
        role1Id = setJO2Prop(jo, role1Id, "role1");
        role2Id = setJO2Prop(jo, role2Id, "role2");
        actorL = setJO2Prop(jo, actorL, "role1_name");
        actorR = setJO2Prop(jo, actorR, "role2_name");
        avatorL = setJO2Prop(jo, avatorL, "role1_avatar");
        avatorR = setJO2Prop(jo, avatorR, "role2_avatar");
        role1gender = setJO2Prop(jo, role1gender, "role1_gender");
        role2gender = setJO2Prop(jo, role2gender, "role2_gender");
        playing_count = setJO2Prop(jo, playing_count, "playing_count");
    }

    public int getActionplayid() {
        return actionplayid;
    }

    public String getActionplay_title() {
        return actionplay_title;
    }

    public String getActionplay_content() {
        return actionplay_content;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public String getBigIcon() {
        return bigIcon;
    }

    public int getRole1Id() {
        return role1Id;
    }

    public int getRole2Id() {
        return role2Id;
    }

    public String getActorL() {
        return actorL;
    }

    public String getActorR() {
        return actorR;
    }

    public String getAvatorL() {
        return avatorL;
    }

    public String getAvatorR() {
        return avatorR;
    }

    public int getRole1gender() {
        return role1gender;
    }

    public int getRole2gender() {
        return role2gender;
    }

    public int getPlaying_count() {
        return playing_count;
    }
}
