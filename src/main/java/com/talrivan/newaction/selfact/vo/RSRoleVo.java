/*
 * One class is shared by both responses, so usually only one of the two lists is set and the other
 * stays null. Read the list that matches the call made.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 最近使用的角色（feed.Feed/lastFeedRoleList）或热门角色（feed.Feed/hotRoleList）的响应
 */
public class RSRoleVo extends BaseVo {

    private List<SelfActChooseRoleVo> lastFeedRoleList;
    private List<SelfActChooseRoleVo> hotRoleList;

    public List<SelfActChooseRoleVo> getLastFeedRoleList() {
        return lastFeedRoleList;
    }

    public List<SelfActChooseRoleVo> getHotRoleList() {
        return hotRoleList;
    }
}
