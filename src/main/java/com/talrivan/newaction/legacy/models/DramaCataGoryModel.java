/*
 * Holds one home page category and its dramas, filled from JSON by initWithJsonObject, including a
 * nested list parsed into ActionChooseModel items.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * A recommended category of the home page with its dramas; index gives the order.
 */
public class DramaCataGoryModel extends BaseModel {
    private int index;
    private int catagoryid;
    private String name;
    private String icon;
    /**
     * Starts empty so getCatagory_dramas is not null before parsing.
     */
    private ArrayList<ActionChooseModel> catagory_dramas = new ArrayList<>();

    @Override
    public void initWithJsonObject(JSONObject jo) {
        index = setJO2Prop(jo, index, "index");
        catagoryid = setJO2Prop(jo, catagoryid, "catagoryid");
        name = setJO2Prop(jo, name, "name");
        icon = setJO2Prop(jo, icon, "icon");
        // Replaces the list with a new one; the fresh ActionChooseModel passed in serves as the
        // type to build each element from.
        catagory_dramas = setJO2List(jo, new ArrayList<>(), new ActionChooseModel(), "catagory_dramas");
    }

    public int getIndex() {
        return index;
    }

    public int getCatagoryid() {
        return catagoryid;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Returns the live list, so caller changes alter this model, unlike DramaDetailModel.getRoles.
     */
    public ArrayList<ActionChooseModel> getCatagory_dramas() {
        return catagory_dramas;
    }
}
