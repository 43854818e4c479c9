/*
 * One VIP privilege with a display name and an icon reference. It has no setters, so only parsing
 * fills it.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 一项VIP特权
 */
public class VipSpecialVo extends BaseVo {

    private String privilege_name;
    private String privilege_icon;

    public String getPrivilege_name() {
        return privilege_name;
    }

    public String getPrivilege_icon() {
        return privilege_icon;
    }
}
