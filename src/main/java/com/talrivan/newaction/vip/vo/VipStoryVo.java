/*
 * Data holder for one story entry in the VIP section, pairing two roles with the action they
 * belong to, its play title and content, a status, tags and a usable flag. All values are set and
 * read through plain setters and getters, with no checks or conversion. Until set, numbers read 0,
 * text fields and the tag list read null, and canUse reads false.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.base.BaseModel;

import java.util.ArrayList;

import org.json.JSONObject;

/***
 *  VIP我的模仿/编剧的VO实体类
 */
public class VipStoryVo extends BaseModel {



    /**
     * role1 and role2 each come with a matching _name and _avatar field. The three values of one
     * role are set separately, so nothing here keeps them in step.
     */
    private int role1;

    private int role2;
    private String role2_avatar;


    /**
     * Stored as a raw int; this class does not interpret its codes.
     */
    private int status;

    private int actionid;

    private String actionname;



    private String actionplay_content;
    private String verifytext;

    private int ugcactionplayid;

    private String actionplay_title;

    private String role1_avatar;



    private String role1_name;

    private String title;



    private String role2_name;
    private ArrayList<ActionTagVo> tags;
    private boolean canUse;
    @Override
    public void initWithJsonObject(JSONObject obj) {

    }




    public String getActionplay_content() {
        return actionplay_content;
    }

    public void setActionplay_content(String actionplay_content) {
        this.actionplay_content = actionplay_content;
    }

    public String getVerifytext() {
        return verifytext;
    }

    public void setVerifytext(String verifytext) {
        this.verifytext = verifytext;
    }

    public String getActionname() {
        return actionname;
    }

    public void setActionname(String actionname) {
        this.actionname = actionname;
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

    public String getRole2_avatar() {
        return role2_avatar;
    }

    public void setRole2_avatar(String role2_avatar) {
        this.role2_avatar = role2_avatar;
    }

    public String getRole1_name() {
        return role1_name;
    }

    public void setRole1_name(String role1_name) {
        this.role1_name = role1_name;
    }

    public String getRole1_avatar() {
        return role1_avatar;
    }

    public void setRole1_avatar(String role1_avatar) {
        this.role1_avatar = role1_avatar;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActionid() {
        return actionid;
    }

    public void setActionid(int actionid) {
        this.actionid = actionid;
    }

    public String getRole2_name() {
        return role2_name;
    }

    public void setRole2_name(String role2_name) {
        this.role2_name = role2_name;
    }

    public int getUgcactionplayid() {
        return ugcactionplayid;
    }

    public void setUgcactionplayid(int ugcactionplayid) {
        this.ugcactionplayid = ugcactionplayid;
    }

    public String getActionplay_title() {
        return actionplay_title;
    }

    public void setActionplay_title(String actionplay_title) {
        this.actionplay_title = actionplay_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The same list object is returned, not a copy, so changes a caller makes to it show up in
     * this object.
     */
    public ArrayList<ActionTagVo> getTags() {
        return tags;
    }

    /**
     * The given list is kept by reference, and a null argument is stored as it is.
     */
    public void setTags(ArrayList<ActionTagVo> tags) {
        this.tags = tags;
    }

    /**
     * canUse is only a stored flag; nothing here derives it from status or any other field.
     */
    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }
}
