/*
 * Public fields only, no logic: amount paid, diamonds received and the creation time as a string.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 一条充值记录（rechargehistory）
 */
public class ChargeDetailVo extends BaseVo {

    /** 支付金额 */
    public int order_amount;
    /** 得到的A钻 */
    public int diamond_amount;
    public String create_time;
}
