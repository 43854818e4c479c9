/*
 * Public fields for one chain: its id, the action's id and name, its title and its message list.
 */
package com.talrivan.newaction.userstory.datavo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 接龙详情（oneByOneDetail）
 */
public class OneByOneDetailVO extends BaseVo {

    public int id;
    public int actionId;
    public String actionName;
    public String title;
    public List<OneByOneMessageListVO> messages;
}
