/*
 * Models one story and fills itself from a JSONObject field by field through BaseModel's
 * setJO2Prop and setJO2List helpers. Identity rests on actionplayid alone, both for equals and
 * hashCode and as the database key. Two copies with different titles or tags therefore count as
 * the same story.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A story (plot) of a drama for two roles, read by Gson (getactionplays) or from the story pack, and
 * cached in action_detail.db by its id. Two stories are equal when their ids are.
 */
public class StoryBaseModel extends BaseModel {
    /**
     * NoAutoIncrement keeps the value set here as the row key instead of letting the database
     * assign one.
     */
    @Id(column = "actionplayid")
    @NoAutoIncrement
    private int actionplayid;
    private int actionid;
    private int role1;
    private int role2;
    private String title;
    private String content;
    private int createrId;
    private String createrName;
    private ArrayList<ActionTagVo> tags = new ArrayList<>();
    private int isrecommend;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        // Each call gets the field's current value with its key, and the result replaces the
        // field; tags is instead given a fresh empty list rather than the one it holds.
        actionplayid = setJO2Prop(jo, actionplayid, "actionplayid");
        actionid = setJO2Prop(jo, actionid, "actionid");
        role1 = setJO2Prop(jo, role1, "role1");
        role2 = setJO2Prop(jo, role2, "role2");
        title = setJO2Prop(jo, title, "title");
        content = setJO2Prop(jo, content, "content");
        createrId = setJO2Prop(jo, createrId, "createrId");
        createrName = setJO2Prop(jo, createrName, "createrName");
        tags = setJO2List(jo, new ArrayList<>(), new ActionTagVo(), "tags");
        isrecommend = setJO2Prop(jo, isrecommend, "isrecommend");
    }

    public int getActionplayid() {
        return actionplayid;
    }

    public void setActionplayid(int actionplayid) {
        this.actionplayid = actionplayid;
    }

    public int getActionId() {
        return actionid;
    }

    public void setActionId(int actionid) {
        this.actionid = actionid;
    }

    public int getRole1() {
        return role1;
    }

    public int getRole2() {
        return role2;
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

    public int getCreaterId() {
        return createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    public int getIsrecommend() {
        return isrecommend;
    }

    @Override
    public boolean equals(Object o) {
        // Only actionplayid is compared, and hashCode returns that same id, so two copies with id
        // 42 match even if their titles differ. Changing the id while the story sits in a hash set
        // or map hides it from lookups.
        return o instanceof StoryBaseModel && ((StoryBaseModel) o).actionplayid == actionplayid;
    }

    @Override
    public int hashCode() {
        return actionplayid;
    }

}
