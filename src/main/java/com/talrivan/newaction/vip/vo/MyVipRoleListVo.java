/*
 * One uploaded role avatar. Its id goes to deleteRoleAvatar, and the whole object is returned when
 * it is picked.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP上传的角色头像
 */
public class MyVipRoleListVo extends BaseVo {

    private int id;
    private String avatar;

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }
}
