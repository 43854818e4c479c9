package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.base.BaseVo;

/**
 * 投稿审核结果的未读数（ugc.UgcVerify/unReadCount）
 */
public class UgcUnreadCountVo extends BaseVo {

    /** 剧本 */
    public int unReadActionCount;
    /** 角色 */
    public int unReadRoleCount;
    /** 剧情 */
    public int unReadPlotCount;
}
