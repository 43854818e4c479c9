/*
 * Parses a play's server JSON in two steps. First it copies player 1 and player 2 data into the L
 * and R fields. Then it compares player1 with ActionUserInfoDb's user id to choose which side is
 * the current user, copying that side into the me fields and the other into the opp fields. The
 * result depends on who is logged in during parsing, so a cached row reflects that user. ownerId
 * is set by the caller, and someOneExit becomes true only through setSomeOneExit.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import org.json.JSONObject;

/**
 * Details of one play (user play) between player 1 and player 2, as the server sends them and as
 * cached in action_detail.db by play id. L/R are player 1/player 2; the me/opp fields are the same
 * data seen from the current user, filled when parsing.
 */
public class ActionDetailModel extends BaseModel {
    /**
     * The server's play id is the key as given, not generated, so each play id has one row.
     */
    @Id(column = "playId")
    @NoAutoIncrement
    private int playId;
    private String ownerId;
    private int actionId;
    private String actionName = "";
    private String actionDesc = "";
    private String actionplay_title = "";
    private String actionplay_content = "";
    /**
     * status, focus and rewardAmount are copied from the JSON unchanged; only focus has a setter.
     */
    private int status;
    private int focus;
    private int rewardAmount;
    private int user1Id;
    private int user2Id;
    /**
     * Here L comes from player 1 and R from player 2, unlike AcplayModel, where L is always the
     * other player.
     */
    private String nicknameL = "";
    private String nicknameR = "";
    private String userAvatorL = "";
    private String userAvatorR = "";
    private int player1_gender;
    private int player2_gender;
    private boolean player1_isvip;
    private boolean player2_isvip;
    private int role1Id;
    private int role2Id;
    /**
     * The actor and avator L/R fields are role 1 and role 2's names and avatars.
     */
    private String actorL = "";
    private String actorR = "";
    private String avatorL = "";
    private String avatorR = "";
    /**
     * Only the other player's IM name is kept; the current user's own is read and then dropped.
     */
    private String oppImId = "";
    private int oppUserId;
    private String oppUserName = "";
    private int oppRoleId;
    private String oppRolename = "";
    private String oppRoleAvatar = "";
    private int meRoleId;
    private String meRolename = "";
    private String meRoleAvatar = "";
    private String meUserName = "";
    /**
     * Not read from JSON. It is false until setSomeOneExit, and nothing here sets it back to
     * false.
     */
    private boolean someOneExit;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        playId = setJO2Prop(jo, playId, "userplayid");
        actionId = setJO2Prop(jo, actionId, "actionid");
        actionName = setJO2Prop(jo, actionName, "actionname");
        actionDesc = setJO2Prop(jo, actionDesc, "actiondesc");
        actionplay_title = setJO2Prop(jo, actionplay_title, "actionplay_title");
        actionplay_content = setJO2Prop(jo, actionplay_content, "actionplay_content");
        status = setJO2Prop(jo, status, "status");
        focus = setJO2Prop(jo, focus, "focus");
        rewardAmount = setJO2Prop(jo, rewardAmount, "rewardAmount");
        // The two users' ids; player1 is compared with the current user below.
        user1Id = setJO2Prop(jo, user1Id, "player1");
        user2Id = setJO2Prop(jo, user2Id, "player2");
        nicknameL = setJO2Prop(jo, nicknameL, "player1_nickname");
        nicknameR = setJO2Prop(jo, nicknameR, "player2_nickname");
        userAvatorL = setJO2Prop(jo, userAvatorL, "player1_avatar");
        userAvatorR = setJO2Prop(jo, userAvatorR, "player2_avatar");
        player1_gender = setJO2Prop(jo, player1_gender, "player1_gender");
        player2_gender = setJO2Prop(jo, player2_gender, "player2_gender");
        player1_isvip = setJO2Prop(jo, player1_isvip, "player1_isvip");
        player2_isvip = setJO2Prop(jo, player2_isvip, "player2_isvip");
        role1Id = setJO2Prop(jo, role1Id, "role1");
        role2Id = setJO2Prop(jo, role2Id, "role2");
        actorL = setJO2Prop(jo, actorL, "role1_name");
        actorR = setJO2Prop(jo, actorR, "role2_name");
        avatorL = setJO2Prop(jo, avatorL, "role1_avatar");
        avatorR = setJO2Prop(jo, avatorR, "role2_avatar");
        // The cast picks the String overload of setJO2Prop, with null as the fallback value.
        String imId1 = setJO2Prop(jo, (String) null, "player1_hx_username");
        String imId2 = setJO2Prop(jo, (String) null, "player2_hx_username");
        // Anyone who is not player 1 sees the play from player 2's side.
        if (user1Id == ActionUserInfoDb.getInstance().getUserId()) {
            meRoleId = role1Id;
            meRolename = actorL;
            meRoleAvatar = avatorL;
            meUserName = nicknameL;
            oppImId = imId2;
            oppUserId = user2Id;
            oppUserName = nicknameR;
            oppRoleId = role2Id;
            oppRolename = actorR;
            oppRoleAvatar = avatorR;
        } else {
            meRoleId = role2Id;
            meRolename = actorR;
            meRoleAvatar = avatorR;
            meUserName = nicknameR;
            oppImId = imId1;
            oppUserId = user1Id;
            oppUserName = nicknameL;
            oppRoleId = role1Id;
            oppRolename = actorL;
            oppRoleAvatar = avatorL;
        }
    }

    public int getPlayId() {
        return playId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getActionId() {
        return actionId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionDesc() {
        return actionDesc;
    }

    public String getActionplay_title() {
        return actionplay_title;
    }

    public String getActionplay_content() {
        return actionplay_content;
    }

    public int getStatus() {
        return status;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public int getUser1Id() {
        return user1Id;
    }

    public int getUser2Id() {
        return user2Id;
    }

    public String getNicknameL() {
        return nicknameL;
    }

    public String getNicknameR() {
        return nicknameR;
    }

    public String getUserAvatorL() {
        return userAvatorL;
    }

    public String getUserAvatorR() {
        return userAvatorR;
    }

    public int getPlayer1_gender() {
        return player1_gender;
    }

    public int getPlayer2_gender() {
        return player2_gender;
    }

    public boolean isPlayer1_isvip() {
        return player1_isvip;
    }

    public boolean isPlayer2_isvip() {
        return player2_isvip;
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

    public void setAvatorR(String avatorR) {
        this.avatorR = avatorR;
    }

    public String getOppImId() {
        return oppImId;
    }

    public int getOppUserId() {
        return oppUserId;
    }

    /**
     * Setters like this change only the opp/me copy, not the L/R field it came from, so the two
     * views can differ afterwards.
     */
    public void setOppUserId(int oppUserId) {
        this.oppUserId = oppUserId;
    }

    public String getOppUserName() {
        return oppUserName;
    }

    public void setOppUserName(String oppUserName) {
        this.oppUserName = oppUserName;
    }

    public int getOppRoleId() {
        return oppRoleId;
    }

    public String getOppRolename() {
        return oppRolename;
    }

    public void setOppRolename(String oppRolename) {
        this.oppRolename = oppRolename;
    }

    public String getOppRoleAvatar() {
        return oppRoleAvatar;
    }

    public void setOppRoleAvatar(String oppRoleAvatar) {
        this.oppRoleAvatar = oppRoleAvatar;
    }

    public int getMeRoleId() {
        return meRoleId;
    }

    public String getMeRolename() {
        return meRolename;
    }

    public void setMeRolename(String meRolename) {
        this.meRolename = meRolename;
    }

    public String getMeRoleAvatar() {
        return meRoleAvatar;
    }

    public void setMeRoleAvatar(String meRoleAvatar) {
        this.meRoleAvatar = meRoleAvatar;
    }

    public void setMeUserName(String meUserName) {
        this.meUserName = meUserName;
    }

    /**
     * True once a message told that a player has quit this play; messages can no longer be sent.
     */
    public boolean someOneExit() {
        return someOneExit;
    }

    public void setSomeOneExit() {
        someOneExit = true;
    }

}
