/*
 * A read-only record of a recommended user: profile fields plus the reason given for the
 * recommendation. It has only getters, so fields keep their defaults of 0 or null unless filled in
 * from outside.
 */
package com.talrivan.newaction.userinfo.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 首页推荐的用户
 */
public class RecommendUsersVO extends BaseVo {

    private int userId;
    private String userno;
    private String nickname;
    private String avatar;
    private int gender;
    private int playwordcount;
    private String personDesc;
    private String recommendReason;

    public int getUserId() {
        return userId;
    }

    public String getUserno() {
        return userno;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public int getPlaywordcount() {
        return playwordcount;
    }

    public String getPersonDesc() {
        return personDesc;
    }

    public String getRecommendReason() {
        return recommendReason;
    }
}
