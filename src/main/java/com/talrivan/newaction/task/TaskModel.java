/*
 * Holds one task entry; TaskSystemFragment fills these fields with Gson, matching JSON keys to
 * field names, not through initWithJsonObject.
 */
package com.talrivan.newaction.task;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class TaskModel extends BaseModel {
    public int taskId;
    public String title;
    public String description;
    public int addCount; // 奖励成长值
    public int status; // 完成状态
    public String schema; // 去实现的跳转schema
    @Override
    public void initWithJsonObject(JSONObject jsonObject) {
    }
}
