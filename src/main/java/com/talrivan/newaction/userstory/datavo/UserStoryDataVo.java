/*
 * Holds one user story: its author, two players, two roles, like and line counts, recommendation
 * flags and action name, all as plain fields. initWithJsonObject does nothing, so the fields are
 * filled by other code. Helpers pick the author's avatar, read the two flags as booleans and
 * prefer a role's private avatar over its public one. Two stories are equal when their ids match.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

/**
 * 用户时光
 */

public class UserStoryDataVo extends BaseModel {

    public String author_name;
    public String player2_avatar;
    public String role1_avatar;
    public String role2_avatar;
    public String create_time;
    public int like_count;
    public String player2_name;
    public String title;
    public String player1_avatar;
    public String role1_name;
    public int player1_id;
    public int playword_count;
    public String role2_name;
    public String player1_name;
    public int role1_id;
    public int player2_id;
    /**
     * Flags stored as integers; only 1 counts as true in the helpers below.
     */
    public int forbid_recommend;
    public int id;
    public int role2_id;
    public int author_id;
    public int is_recommend;
    /**
     * When non-empty, it overrides role1_avatar in getRole1_avatar; role2_private_avatar works the
     * same way for role 2.
     */
    private String role1_private_avatar;
    private String role2_private_avatar;
    //动作名称
    public String action_name;

    @Override
    public String toString() {
        // create_time, forbid_recommend, is_recommend, action_name and the private avatars are
        // left out, and numbers are printed inside quotes.
        return "UserStoryDataVo{" +
                "author_name='" + author_name + '\'' +
                ", player2_avatar='" + player2_avatar + '\'' +
                ", role1_avatar='" + role1_avatar + '\'' +
                ", role2_avatar='" + role2_avatar + '\'' +
                ", like_count='" + like_count + '\'' +
                ", player2_name='" + player2_name + '\'' +
                ", title='" + title + '\'' +
                ", player1_avatar='" + player1_avatar + '\'' +
                ", role1_name='" + role1_name + '\'' +
                ", player1_id='" + player1_id + '\'' +
                ", playword_count='" + playword_count + '\'' +
                ", role2_id='" + role2_id + '\'' +
                ", player1_name='" + player1_name + '\'' +
                ", role1_id='" + role1_id + '\'' +
                ", player2_id='" + player2_id + '\'' +
                ", id='" + id + '\'' +
                ", role2_name='" + role2_name + '\'' +
                ", author_id='" + author_id + '\'' +
                '}';
    }

    public String getMeAvatar() {
        // Any author id other than player1_id, even one matching neither player, yields player2's
        // avatar.
        if (player1_id == author_id) {
            return player1_avatar;
        } else {
            return player2_avatar;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // obj must be a UserStoryDataVo; a matching id means equal, otherwise BaseModel's equals
        // decides.
        UserStoryDataVo that = (UserStoryDataVo) obj;
        if (that.id == this.id) {
            return true;
        } else {
            return super.equals(obj);
        }
    }


    public boolean isRecommend() {
        // Values 0, 2 or any other value than 1 give false.
        return is_recommend == 1;
    }

    public boolean isForbidRecommend() {
        return forbid_recommend == 1;
    }

    public String getRole1_avatar() {
        // An empty private avatar counts as absent: with "" the public role1_avatar is returned.
        if (role1_private_avatar != null && !role1_private_avatar.isEmpty()) {
            return role1_private_avatar;
        } else {
            return role1_avatar;
        }
    }

    public void setRole1_avatar(String role1_avatar) {
        // Writes only the public field, so the getter still returns the private avatar when that
        // is set.
        this.role1_avatar = role1_avatar;
    }

    public String getRole2_avatar() {
        if (role2_private_avatar != null && !role2_private_avatar.isEmpty()) {
            return role2_private_avatar;
        } else {
            return role2_avatar;
        }
    }

    public void setRole2_avatar(String role2_avatar) {
        this.role2_avatar = role2_avatar;
    }


    @Override
    public void initWithJsonObject(JSONObject jsonObject) {

    }
}
