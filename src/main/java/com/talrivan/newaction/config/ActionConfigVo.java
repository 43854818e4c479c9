package com.talrivan.newaction.config;

import com.talrivan.newaction.base.BaseVo;

/**
 * One entry of the client config ("getconfig"), filled by Gson.
 */
public class ActionConfigVo extends BaseVo {
    /**
     * 1 shows the configured story tabs; any other value hides them.
     */
    public int is_hide;
}
