/*
 * Search results as a public list; it is null when the field is absent.
 */
package com.talrivan.newaction.selfact.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 角色搜索（feed.Feed/searchRole）的响应
 */
public class RSSearchRoleListVo extends BaseVo {

    public List<SelfActChooseRoleVo> roleList;
}
