/*
 * Builds one play-list row from a server JSON object. It decides which player's data goes on the
 * left by comparing player1 with the current user id. ownerId is not read from the JSON; the
 * caller sets it.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import org.json.JSONObject;

/**
 * One play of the current user in the play list, stored in action_detail.db by play id. The left
 * side is the other player (actorL, avatorL, nicknameL), avatorR is the current user's role.
 */
public class AcplayModel extends BaseModel {
    /**
     * The server's play id is the key as given, not generated, so each play has one row.
     */
    @Id(column = "playId")
    @NoAutoIncrement
    private int playId;
    private String ownerId;
    private String actorL = "";
    private String avatorL = "";
    private String avatorR = "";
    private String nicknameL = "";

    @Override
    public void initWithJsonObject(JSONObject jo) {
        playId = setJO2Prop(jo, playId, "userplayid");
        // The current user is player 1 or player 2; the other one is shown on the left.
        boolean meFirst = setJO2Prop(jo, 0, "player1") == ActionUserInfoDb.getInstance().getUserId();
        // Example: player1 7 with current user 7 gives opp "2" and me "1", so role2_name,
        // role2_avatar and player2_nickname go left and role1_avatar goes right. Any other current
        // user id gives the reverse.
        String opp = meFirst ? "2" : "1";
        String me = meFirst ? "1" : "2";
        actorL = setJO2Prop(jo, actorL, "role" + opp + "_name");
        avatorL = setJO2Prop(jo, avatorL, "role" + opp + "_avatar");
        nicknameL = setJO2Prop(jo, nicknameL, "player" + opp + "_nickname");
        avatorR = setJO2Prop(jo, avatorR, "role" + me + "_avatar");
    }

    public int getPlayId() {
        return playId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getActorL() {
        return actorL;
    }

    public String getAvatorL() {
        return avatorL;
    }

    public String getAvatorR() {
        return avatorR;
    }

    public String getNicknameL() {
        return nicknameL;
    }
}
