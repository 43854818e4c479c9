/*
 * Holds one page of user-story results with its paging counters; Gson fills the public fields by
 * name, and initWithJsonObject leaves every field untouched.
 */
package com.talrivan.newaction.userstory.datavo.rs;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.userstory.datavo.UserStoryDataVo;

import java.util.List;

import org.json.JSONObject;

public class RSUserStoryDataVo extends BaseModel {

    public int pageIndex;
    public int pageTotal;
    public int pageSize;
    public int totalCount;
    public List<UserStoryDataVo> data;

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
    }
}
