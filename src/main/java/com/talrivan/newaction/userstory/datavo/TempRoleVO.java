/*
 * Read-only name and avatar of one role; OneByOneListVO keeps a list of these.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 接龙里出现过的角色
 */
public class TempRoleVO extends BaseVo {

    private String roleName;
    private String roleAvatar;

    public String getRoleName() {
        return roleName;
    }

    public String getRoleAvatar() {
        return roleAvatar;
    }
}
