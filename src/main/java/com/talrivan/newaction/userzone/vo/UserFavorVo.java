package com.talrivan.newaction.userzone.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 对戏偏好：0 男，1 女，2 随机
 */
public class UserFavorVo extends BaseVo {

    /** 喜欢的角色性别 */
    public int role_gender;
    /** 喜欢的演员性别 */
    public int player_gender;
}
