/*
 * Pairs a server error code with its message text, read by initWithJsonObject.
 */
package com.talrivan.newaction.legacy.models;

import com.talrivan.newaction.base.BaseModel;
import org.json.JSONObject;

/**
 * A server error code and its message, from codeMsg.json in the assets.
 */
public class ErrorCodeModel extends BaseModel {
    private int code;
    private String errorMsg;

    @Override
    public void initWithJsonObject(JSONObject jo) {
        code = setJO2Prop(jo, code, "code");
        // The message comes from key msg, not errorMsg.
        errorMsg = setJO2Prop(jo, errorMsg, "msg");
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
