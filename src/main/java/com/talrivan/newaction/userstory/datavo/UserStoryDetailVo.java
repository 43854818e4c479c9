/*
 * Maps the inherited player1 and player2 fields onto the author's side and the other side. Each Me
 * and Opp getter checks whether player1_id equals author_id and picks the matching player, role or
 * avatar. The other helpers turn the like, focus and devoter fields into flags and text.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseEnums;
import com.talrivan.newaction.userinfo.datamodel.BadgeVo;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.userstory.SelfActTippings;
import com.talrivan.newaction.userstory.UserStoryArrayVo;

import java.util.List;

/**
 * 用户时光详情：列表项的内容加上对话、点赞、打赏、评论和作者信息。
 * 「我」指作者那一方的玩家，「对方」指另一位玩家。
 */
public class UserStoryDetailVo extends UserStoryDataVo {

    public int actionid;
    /** 1 为匿名 */
    public int ishide_name;
    /** 我是否点过赞，1 为已赞 */
    public int like;
    /** BaseEnums.FocusState 的 state */
    public int focus;
    public String userno;
    public int usergender;
    public int fanscount;
    public List<BadgeVo> userbadge;
    public List<UserStoryArrayVo> messages;
    public List<UserStoryLikesVo> likes;
    public List<SelfActTippings> tippings;
    public List<SelfActComment> comments;
    public DramaStoryDevoterVo devoter;

    private boolean isAuthorPlayer1() {
        // When author_id matches neither player, this is false and player2 counts as the author's
        // side.
        return player1_id == author_id;
    }

    public int getMeUserId() {
        // For example, player1_id 7, player2_id 9 and author_id 9 give 9 here and 7 from
        // getOppUserId.
        return isAuthorPlayer1() ? player1_id : player2_id;
    }

    public String getMeUserName() {
        return isAuthorPlayer1() ? player1_name : player2_name;
    }

    public String getMeRoleName() {
        return isAuthorPlayer1() ? role1_name : role2_name;
    }

    public String getMeRoleAvatar() {
        return isAuthorPlayer1() ? getRole1_avatar() : getRole2_avatar();
    }

    public int getOppUserId() {
        return isAuthorPlayer1() ? player2_id : player1_id;
    }

    public String getOppUserName() {
        return isAuthorPlayer1() ? player2_name : player1_name;
    }

    public String getOppRoleName() {
        return isAuthorPlayer1() ? role2_name : role1_name;
    }

    public String getOppRoleAvatar() {
        return isAuthorPlayer1() ? getRole2_avatar() : getRole1_avatar();
    }

    /**
     * 剧情提供者的说明文字，和对戏页面里的写法一样；没有提供者时为 "Action!"
     */
    public String getAdder() {
        // A devoter with id 0 is treated the same as no devoter.
        if (devoter == null || devoter.devoter_id == 0) {
            return "Action!";
        }
        return "该剧情由戏友   " + devoter.devoter_name + "   提供";
    }

    public int getAdderId() {
        // This is 0 when there is no devoter, which matches the check in getAdder.
        return devoter == null ? 0 : devoter.devoter_id;
    }

    public boolean hasLiked() {
        return like == 1;
    }

    public boolean hasFocused() {
        // Only 我关注的 and 互相关注的 count as followed; any other value of focus gives false.
        return focus == BaseEnums.FocusState.我关注的.state || focus == BaseEnums.FocusState.互相关注的.state;
    }
}
