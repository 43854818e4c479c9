/*
 * Exposes one list with no setter or default value, so callers must expect null when the field is
 * absent.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 按分类拉取的角色列表（feed.Feed/actionRoleList）的响应
 */
public class RSRoleListVo extends BaseVo {

    private List<SelfActChooseRoleVo> actionRoleList;

    public List<SelfActChooseRoleVo> getActionRoleList() {
        return actionRoleList;
    }
}
