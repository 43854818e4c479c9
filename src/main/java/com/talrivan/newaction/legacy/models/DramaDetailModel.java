/*
 * Holds one drama and its roles as parsed from JSON by initWithJsonObject. getRoles hands out
 * copies so callers can extend their list freely, and cantAddRoleAndStory combines the parsed
 * original and devoter_id fields with the current user id read from ActionUserInfoDb to gate
 * editing.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A drama with its roles (getaction). A self-created drama (original 1) only gets roles and
 * stories from its author (devoter_id).
 */
public class DramaDetailModel extends BaseModel {
    private int id;
    private String drama_name;
    private String drama_desc;
    private String bg_icon;
    private int original;
    private int devoter_id;
    private ArrayList<ActorModel> roles = new ArrayList<>();

    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        // Name and description come from the short keys name and desc, not from drama_name or
        // drama_desc.
        drama_name = setJO2Prop(jo, drama_name, "name");
        drama_desc = setJO2Prop(jo, drama_desc, "desc");
        bg_icon = setJO2Prop(jo, bg_icon, "bg_icon");
        original = setJO2Prop(jo, original, "original");
        devoter_id = setJO2Prop(jo, devoter_id, "devoter_id");
        // Each element is parsed as an ActorModel; the list is replaced, not appended to.
        roles = setJO2List(jo, new ArrayList<>(), new ActorModel(), "roles");
    }

    public int getId() {
        return id;
    }

    public String getDrama_name() {
        return drama_name;
    }

    public String getDrama_desc() {
        return drama_desc;
    }

    public String getBg_icon() {
        return bg_icon;
    }

    /**
     * A copy: the detail page appends its "add a role" entry to the list it gets, while the role
     * count still reads the drama's own roles.
     */
    public ArrayList<ActorModel> getRoles() {
        return new ArrayList<>(roles);
    }

    /**
     * True when the current user may not add roles or stories: the drama is self-created and
     * someone else wrote it.
     */
    public boolean cantAddRoleAndStory() {
        // Reads the user id on every call, so the answer follows the logged-in user; e.g. original
        // 1, devoter_id 42, user 7 gives true, user 42 gives false, and original 0 always gives
        // false.
        return original == 1 && devoter_id != ActionUserInfoDb.getInstance().getUserId();
    }

}
