/*
 * A mutable role record holding id, name and avatar link. It is used both for parsed role lists
 * and as the value a row reports when tapped.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 自戏可选的角色
 */
public class SelfActChooseRoleVo extends BaseVo {

    private int role_id;
    private String role_name;
    private String role_avatar;

    public int getRole_id() {
        return role_id;
    }

    public void setRole_id(int role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_avatar() {
        return role_avatar;
    }

    public void setRole_avatar(String role_avatar) {
        this.role_avatar = role_avatar;
    }

    @Override
    public String toString() {
        // Prints all three fields on one line, for example SelfActChooseRoleVo{role_id=5,
        // role_name='x', role_avatar='y'}.
        return "SelfActChooseRoleVo{" +
                "role_id=" + role_id +
                ", role_name='" + role_name + '\'' +
                ", role_avatar='" + role_avatar + '\'' +
                '}';
    }
}
