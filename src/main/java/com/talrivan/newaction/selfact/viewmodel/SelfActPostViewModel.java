/*
 * Holds the self-act post form state: the picked role, an optional VIP avatar for it and the text.
 * Every field starts null until its setter is called.
 */
package com.talrivan.newaction.selfact.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;

/**
 * 发布自戏的表单：所选角色、可选的VIP角色头像和内容
 */
public class SelfActPostViewModel extends BaseViewModel {

    private SelfActChooseRoleVo roleVo;
    private MyVipRoleListVo vipRoleVo;
    private String content;

    public SelfActChooseRoleVo getRoleVo() {
        return roleVo;
    }

    public void setRoleVo(SelfActChooseRoleVo roleVo) {
        this.roleVo = roleVo;
    }

    public MyVipRoleListVo getVipRoleVo() {
        return vipRoleVo;
    }

    public void setVipRoleVo(MyVipRoleListVo vipRoleVo) {
        this.vipRoleVo = vipRoleVo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
