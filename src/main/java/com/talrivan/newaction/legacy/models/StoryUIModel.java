/*
 * Models a story for list display, filled either from a JSONObject whose keys differ from the
 * field names or through setters. Both roles carry name, avatar and gender, so a row can draw both
 * sides without another lookup. The review status and its reason have getters only; in this class
 * only initWithJsonObject writes them.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A story as the story lists show it: its two roles with names, avatars and genders. id -1 stands
 * for the "no story yet" item; status 0/1 is under review, 2 rejected (verifytext says why).
 */
public class StoryUIModel extends BaseModel {
    /**
     * This id is separate from actionplayid; a model built through setters keeps it at 0 unless
     * setId is called.
     */
    private int id;
    private int actionplayid;
    private int actionid;
    private String actionName;
    private String title;
    private String content;
    private int role1;
    private int role2;
    /**
     * Role names and avatars are plain strings with no fallback here; a null avatar is passed on
     * as is to whatever draws the row.
     */
    private String role1Name;
    private String role2Name;
    private String role1Avatar;
    private String role2Avatar;
    private int role1gender;
    private int role2gender;
    private int createrId;
    private String createrName;
    /**
     * Starts as an empty list, but setTags stores whatever list it is given, null included, and
     * shares it with the caller instead of copying it.
     */
    private ArrayList<ActionTagVo> tags = new ArrayList<>();
    private int isrecommend;
    /**
     * status has no setter, so a model assembled through setters, as
     * SelectStoryActivity.loadStories does, keeps status 0.
     */
    private int status;
    private String verifytext;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        actionplayid = setJO2Prop(jo, actionplayid, "actionplayid");
        actionid = setJO2Prop(jo, actionid, "actionid");
        // The JSON key is the lowercase actionname while the field is actionName; renaming either
        // side breaks the match.
        actionName = setJO2Prop(jo, actionName, "actionname");
        title = setJO2Prop(jo, title, "title");
        content = setJO2Prop(jo, content, "content");
        role1 = setJO2Prop(jo, role1, "role1");
        role2 = setJO2Prop(jo, role2, "role2");
        // Role details use snake_case keys, so role1_name feeds role1Name, while the creator keys
        // stay camelCase as createrId and createrName.
        role1Name = setJO2Prop(jo, role1Name, "role1_name");
        role2Name = setJO2Prop(jo, role2Name, "role2_name");
        role1Avatar = setJO2Prop(jo, role1Avatar, "role1_avatar");
        role2Avatar = setJO2Prop(jo, role2Avatar, "role2_avatar");
        role1gender = setJO2Prop(jo, role1gender, "role1_gender");
        role2gender = setJO2Prop(jo, role2gender, "role2_gender");
        createrId = setJO2Prop(jo, createrId, "createrId");
        createrName = setJO2Prop(jo, createrName, "createrName");
        tags = setJO2List(jo, new ArrayList<>(), new ActionTagVo(), "tags");
        isrecommend = setJO2Prop(jo, isrecommend, "isrecommend");
        status = setJO2Prop(jo, status, "status");
        verifytext = setJO2Prop(jo, verifytext, "verifytext");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActionplayid() {
        return actionplayid;
    }

    public void setActionplayid(int actionplayid) {
        this.actionplayid = actionplayid;
    }

    public int getActionid() {
        return actionid;
    }

    public String getActionName() {
        return actionName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRole1() {
        return role1;
    }

    public void setRole1(int role1) {
        this.role1 = role1;
    }

    public int getRole2() {
        return role2;
    }

    public void setRole2(int role2) {
        this.role2 = role2;
    }

    public String getRole1Name() {
        return role1Name;
    }

    public void setRole1Name(String role1Name) {
        this.role1Name = role1Name;
    }

    public String getRole2Name() {
        return role2Name;
    }

    public void setRole2Name(String role2Name) {
        this.role2Name = role2Name;
    }

    public String getRole1Avatar() {
        return role1Avatar;
    }

    public void setRole1Avatar(String role1Avatar) {
        this.role1Avatar = role1Avatar;
    }

    public String getRole2Avatar() {
        return role2Avatar;
    }

    public void setRole2Avatar(String role2Avatar) {
        this.role2Avatar = role2Avatar;
    }

    public void setRole1gender(int role1gender) {
        this.role1gender = role1gender;
    }

    public void setRole2gender(int role2gender) {
        this.role2gender = role2gender;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    public void setIsrecommend(int isrecommend) {
        this.isrecommend = isrecommend;
    }

    public int getStatus() {
        return status;
    }

    public String getVerifytext() {
        return verifytext;
    }
}
