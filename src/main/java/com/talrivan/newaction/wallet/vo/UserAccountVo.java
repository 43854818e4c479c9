package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 我的账户（getmyaccount）
 */
public class UserAccountVo extends BaseVo {

    /** A钻余额 */
    public int amount;
}
