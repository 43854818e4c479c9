/*
 * Holds one recruit, a play waiting for a second player, read from JSON by initWithJsonObject.
 * Only player 1's identity is read; role1 values fill the L fields and role2 values the R fields,
 * matching how DramaModel lays out roles.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A play looking for a partner (recruit): player 1 posted it with role 1; role2Id 0 means the
 * partner may pick any role.
 */
public class RecruitModel extends BaseModel {
    /**
     * playId is read from key userplayid, the same id a matching push carries.
     */
    private int playId;
    /**
     * Never read from JSON and has no accessor here.
     */
    private String ownerId;
    private int actionId;
    private int status;
    private int role1Id;
    private int role2Id;
    /**
     * actorL and avatorL come from role1 keys, actorR and avatorR from role2 keys.
     */
    private String actorL;
    private String actorR;
    private String avatorL;
    private String avatorR;
    /**
     * The id of the user who posted the recruit, read from key player1.
     */
    private int player1Id;
    /**
     * Read from player1_nickname; the L suffix ties it to the left, role1 side.
     */
    private String nicknameL;
    private String player1Avatar;
    private int player1_gender;
    private boolean player1_isvip;
    /**
     * Read from player2_isvip even though no other player2 field is kept.
     */
    private boolean player2_isvip;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        playId = setJO2Prop(jo, playId, "userplayid");
        actionId = setJO2Prop(jo, actionId, "actionid");
        status = setJO2Prop(jo, status, "status");
        // role2 is read like role1, so a 0 from the server arrives unchanged for the any-role
        // case.
        role1Id = setJO2Prop(jo, role1Id, "role1");
        role2Id = setJO2Prop(jo, role2Id, "role2");
        actorL = setJO2Prop(jo, actorL, "role1_name");
        actorR = setJO2Prop(jo, actorR, "role2_name");
        avatorL = setJO2Prop(jo, avatorL, "role1_avatar");
        avatorR = setJO2Prop(jo, avatorR, "role2_avatar");
        player1Id = setJO2Prop(jo, player1Id, "player1");
        nicknameL = setJO2Prop(jo, nicknameL, "player1_nickname");
        player1Avatar = setJO2Prop(jo, player1Avatar, "player1_avatar");
        player1_gender = setJO2Prop(jo, player1_gender, "player1_gender");
        // Booleans are read with the same setJO2Prop helper, given the current value false.
        player1_isvip = setJO2Prop(jo, player1_isvip, "player1_isvip");
        player2_isvip = setJO2Prop(jo, player2_isvip, "player2_isvip");
    }

    public int getPlayId() {
        return playId;
    }

    public int getActionId() {
        return actionId;
    }

    public int getStatus() {
        return status;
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

    public int getPlayer1Id() {
        return player1Id;
    }

    public String getNicknameL() {
        return nicknameL;
    }

    public String getPlayer1Avatar() {
        return player1Avatar;
    }

    public int getPlayer1_gender() {
        return player1_gender;
    }

    public boolean isPlayer1_isvip() {
        return player1_isvip;
    }

    public boolean isPlayer2_isvip() {
        return player2_isvip;
    }
}
