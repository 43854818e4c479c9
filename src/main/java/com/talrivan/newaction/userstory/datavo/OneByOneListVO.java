/*
 * Read-only summary of one chain for a list row, with the last update time kept as text and the
 * roles taking part.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 接龙列表的一项（oneByOneList）
 */
public class OneByOneListVO extends BaseVo {

    private int id;
    private String actionName;
    private String title;
    private String lastUpdatedTime;
    private List<TempRoleVO> roles;

    public int getId() {
        return id;
    }

    public String getActionName() {
        return actionName;
    }

    public String getTitle() {
        return title;
    }

    public String getLastUpdatedTime() {
        return lastUpdatedTime;
    }

    public List<TempRoleVO> getRoles() {
        // This returns the stored list itself, so a caller's changes to it show up here.
        return roles;
    }
}
