/*
 * Public fields only: the member's profile, ranking and total box office, plus the senders as
 * PiaofangSenderVo entries.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * 用户的票房（userboxoffice）
 */
public class UserPiaofangVo extends BaseVo {

    public String member_nickname;
    public String member_avatar;
    public int member_gender;
    /** 票房排名，大于 100 时不显示 */
    public int ranking;
    public int box_office;
    /** 给该用户送礼的人 */
    public List<PiaofangSenderVo> my_box_offices;
}
