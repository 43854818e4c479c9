/*
 * One uploaded background image. The whole object is passed to deleteVipImage and is returned as
 * the picked result.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * VIP上传的对戏背景图
 */
public class MyVipImageListVo extends BaseVo {

    private int id;
    private String action_img;

    public int getId() {
        return id;
    }

    public String getAction_img() {
        return action_img;
    }
}
