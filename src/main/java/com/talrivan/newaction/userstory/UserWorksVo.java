/*
 * Holds one feed entry as public fields that callers assign directly, plus a few display helpers.
 * The avatar getters prefer the private avatar and fall back to the public one when StringUtils
 * reports it empty. The flag helpers turn integer fields into booleans, where only the value 1
 * counts as true.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseModel;
import com.talrivan.newaction.commons.tools.StringUtils;

import org.json.JSONObject;

public class UserWorksVo extends BaseModel{

    public int member_id;//成员id
    public int role_id;
    public int other_role_id;
    public int other_player_id;
    public int id;
    public int feed_type;//动态类型
    public String create_time;//发布时间
    public String member_name;//成员名字
    public String member_avatar;//动态发布人的头像
    public String role_name;//动作中角色名字
    public String role_avatar;//公开的头像
    public String role_private_avatar;//私密头像
    public String other_role_name;//动作中其他角色名字
    public String other_role_avatar;
    public String other_role_private_avatar;//对方私密头像
    public String action_name;//动作名字
    public int ishide_name;//是否隐藏名字 1是隐藏
    public String feed_content;//动态内容
    public int like_count;
    public int comment_count;
    public int tipping_count;
    public int is_recommend;
    public String other_player_name;//搭档名字
    public String other_player_avatar;
    public boolean isvip;
    public boolean other_isvip;

    /**
     * Returns role_private_avatar unless it is empty, otherwise role_avatar; for example, private
     * "p.png" with public "a.png" gives "p.png".
     */
    public String getRoleAvatar(){
        if(StringUtils.isEmpty(role_private_avatar)){
            return  role_avatar;
        }
        return role_private_avatar;
    }

    /**
     * Same fallback as getRoleAvatar, applied to the partner's private and public avatars.
     */
    public String getOtherRoleAvatar(){
        if(StringUtils.isEmpty(other_role_private_avatar)){
            return other_role_avatar;
        }
        return other_role_private_avatar;
    }

    /**
     * Reads the shared ishide_name flag; only exactly 1 hides, and 0 or any other value shows the
     * name.
     */
    public boolean hideOtherName(){
        return ishide_name == 1;
    }
    /**
     * Only is_recommend == 1 counts as recommended; 0 or any other value is false.
     */
    public boolean isRecommend(){
        return is_recommend == 1;
    }
    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }

    /**
     * Prints only some of the fields; like, comment and tipping counts, is_recommend, the
     * partner's name and avatar, and other_isvip are left out.
     */
    @Override
    public String toString() {
        return "UserWorksVo{" +
                "member_id=" + member_id +
                ", other_role_avatar='" + other_role_avatar + '\'' +
                ", create_time='" + create_time + '\'' +
                ", role_avatar='" + role_avatar + '\'' +
                ", role_private_avatar='" + role_private_avatar + '\'' +
                ", feed_content='" + feed_content + '\'' +
                ", member_name='" + member_name + '\'' +
                ", isvip=" + isvip +
                ", role_name='" + role_name + '\'' +
                ", ishide_name=" + ishide_name +
                ", role_id=" + role_id +
                ", other_role_name='" + other_role_name + '\'' +
                ", action_name='" + action_name + '\'' +
                ", other_role_private_avatar='" + other_role_private_avatar + '\'' +
                ", id=" + id +
                ", member_avatar='" + member_avatar + '\'' +
                ", other_player_id=" + other_player_id +
                ", feed_type=" + feed_type +
                ", other_role_id='" + other_role_id + '\'' +
                '}';
    }
}
