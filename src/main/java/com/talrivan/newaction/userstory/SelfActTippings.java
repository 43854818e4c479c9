/*
 * Just enough per tipper to identify the user and show an avatar.
 */
package com.talrivan.newaction.userstory;

import com.talrivan.newaction.base.BaseVo;

/**
 * 打赏过的人
 */
public class SelfActTippings extends BaseVo {

    public int member_id;
    public String member_avatar;
}
