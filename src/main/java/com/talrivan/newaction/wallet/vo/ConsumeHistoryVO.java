/*
 * Public fields only, no logic; create_time is held as a String, not a parsed date.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 一条A钻消费记录（consumehistory）
 */
public class ConsumeHistoryVO extends BaseVo {

    /** 花费的A钻 */
    public int diamond_amount;
    /** 消费说明 */
    public String remark;
    public String create_time;
}
