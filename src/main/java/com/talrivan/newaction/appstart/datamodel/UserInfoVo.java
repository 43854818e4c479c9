/*
 * User record shared by the registration, login and profile screens, with public fields set
 * directly. Equality depends on id alone, and toString prints most fields in a bracketed form.
 */
package com.talrivan.newaction.appstart.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * 用户信息(主要用于注册和登录以及个人信息中)
 */
public class UserInfoVo extends BaseVo {
    public String birthday;//生日
    public int del_flag;//是否删除
    public String gid;//玩主分组
    public int gender;//性别
    public String userno;//玩圈号
    public int device_type;
    public String avatar;//头像
    public String token;//token
    public String password;
    public String nickname;//昵称
    public String imei;//手机imei
    public String tel;//电话号码
    public String auth;
    public String personDesc;//个人描述
    /**
     * The only field used by equals, so two records with the same id compare equal even when every
     * other field differs.
     */
    public long id;//主键id
    public String username;
    public String hx_username;
    public String hx_password;
    public int playwordcount;
    public String backgroundUrl;

    @Override
    public String toString() {
        // String fields print inside single quotes and numbers print bare. auth prints last
        // without quotes, and personDesc and backgroundUrl are not printed.
        return "UserInfoVo{" +
                "birthday='" + birthday + '\'' +
                ", del_flag=" + del_flag +
                ", gid='" + gid + '\'' +
                ", gender=" + gender +
                ", userno='" + userno + '\'' +
                ", device_type=" + device_type +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", password='" + password + '\'' +
                ", nickname='" + nickname + '\'' +
                ", imei='" + imei + '\'' +
                ", tel='" + tel + '\'' +
                ", id=" + id +
                ", username='" + username + '\'' +
                ", hx_username='" + hx_username + '\'' +
                ", hx_password='" + hx_password + '\'' +
                ", playwordcount=" + playwordcount +
                ", auth=" + auth +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass rather than using instanceof means a subclass instance never equals a
        // UserInfoVo with the same id.
        if (o == null || getClass() != o.getClass()) return false;

        UserInfoVo userInfoVo = (UserInfoVo) o;

        return id == userInfoVo.id;

    }

}
