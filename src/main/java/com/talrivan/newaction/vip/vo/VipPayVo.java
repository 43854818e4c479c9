/*
 * One VIP level. The current and original prices are floats, so fractions of a yuan are kept, but
 * not every decimal exactly.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 一个VIP等级及其价格（元）
 */
public class VipPayVo extends BaseVo {

    private String level_name;
    private float current_price;
    private float original_price;

    public String getLevel_name() {
        return level_name;
    }

    public float getCurrent_price() {
        return current_price;
    }

    public float getOriginal_price() {
        return original_price;
    }
}
