/*
 * Describes one drama category, filled either by initWithJsonObject from server JSON or by other
 * readers, and stored as a row of action_category through the xUtils Table annotation. Server
 * fields come from JSON, while catagoryid, name and checked have setters so app code can build its
 * own entries and track selection.
 */
package com.talrivan.newaction.legacy.models;

import com.lidroid.xutils.db.annotation.Table;
import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A drama category, from the server (Gson or JSON) and cached in action_category of action_info.db.
 * The app adds its own entries with negative catagoryids (like, all, mine, ...); checked is the
 * selection state in category strips.
 */
@Table(name = "action_category")
public class CateGoryModel extends BaseModel {
    /**
     * Read from JSON key id; the category identity shown to other code is catagoryid, not this.
     */
    private int id;
    private int catagoryid;
    private String name;
    private String icon;
    /**
     * A String here, while DramaCataGoryModel stores its index as an int.
     */
    private String index;
    private int count;
    private String remark;
    /**
     * Never set from JSON; it starts false and only setChecked changes it.
     */
    private boolean checked;

    /**
     * Each JSON key matches its field name, including the catagoryid spelling; checked is not
     * read.
     */
    @Override
    public void initWithJsonObject(JSONObject jo) {
        id = setJO2Prop(jo, id, "id");
        catagoryid = setJO2Prop(jo, catagoryid, "catagoryid");
        name = setJO2Prop(jo, name, "name");
        icon = setJO2Prop(jo, icon, "icon");
        index = setJO2Prop(jo, index, "index");
        count = setJO2Prop(jo, count, "count");
        remark = setJO2Prop(jo, remark, "remark");
    }

    public int getCatagoryid() {
        return catagoryid;
    }

    public void setCatagoryid(int catagoryid) {
        this.catagoryid = catagoryid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
