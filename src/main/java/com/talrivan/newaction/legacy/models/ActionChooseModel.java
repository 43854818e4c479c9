/*
 * Parses a drama entry's id, name and small background icon from JSON; checked starts false and
 * has only a getter here.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A drama (action) to choose from, as listed by the drama lists and the search.
 */
public class ActionChooseModel extends BaseModel {
    private int id;
    /**
     * Unlike the string fields of the other models, name and bg_icon_small start as null.
     */
    private String name;
    private String bg_icon_small;
    private boolean checked;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        name = setJO2Prop(jo, name, "name");
        bg_icon_small = setJO2Prop(jo, bg_icon_small, "bg_icon_small");
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBg_icon_small() {
        return bg_icon_small;
    }

    public boolean isChecked() {
        return checked;
    }
}
