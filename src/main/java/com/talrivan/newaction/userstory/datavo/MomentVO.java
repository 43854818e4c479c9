/*
 * Moment record type with no fields whose JSON initialisation does nothing.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 用户时光 vm
 */

public class MomentVO extends BaseModel {

    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
