/*
 * Profile data for another user as one flat record: base user info plus CP, online and VIP flags,
 * counts, tags, badges and works.
 */
package com.talrivan.newaction.userinfo.datamodel;

import com.talrivan.newaction.actionmate.model.ActionMateModel;
import com.talrivan.newaction.actiontags.datamodel.ActionTagVo;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseVo;
import com.talrivan.newaction.userstory.UserWorksVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页信息（getfriend）
 */
public class FriendUserInfoVo extends BaseVo {

    public UserInfoVo userinfo;
    /** CP信息，没有CP时为 null */
    public ActionMateModel mateInfo;
    public boolean online;
    public boolean isVip;
    /** 钻石数 */
    public int diamondCount;
    public int fanscount;
    /** BaseEnums.FocusState 的 state */
    public int focus;
    /**
     * None of the lists has a default value, so each is null when the reply omits it.
     */
    public ArrayList<ActionTagVo> tags;
    public List<BadgeVo> badges;
    /** 作品列表 */
    public List<UserWorksVo> feeds;
}
