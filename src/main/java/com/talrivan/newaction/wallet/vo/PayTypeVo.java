/*
 * Pairs a pay type code and display name with the package being bought; init builds the fixed list
 * of two choices.
 */
package com.talrivan.newaction.wallet.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付方式；type 为 pay.Pay/createOrder 的 pay_type
 */
public class PayTypeVo {

    public int type;
    public String name;
    /** 要购买的A钻套餐，开通VIP时为 null */
    public ChargeItemVo chargeItem;

    public PayTypeVo(int type, String name, ChargeItemVo chargeItem) {
        this.type = type;
        this.name = name;
        this.chargeItem = chargeItem;
    }

    /**
     * 可选的支付方式列表
     *
     * @param chargeItem 要购买的A钻套餐，开通VIP时传 null
     */
    public static List<PayTypeVo> init(ChargeItemVo chargeItem) {
        // The order is fixed, type 0 first and then 1, and both entries share the same chargeItem
        // reference, null included.
        List<PayTypeVo> list = new ArrayList<>();
        list.add(new PayTypeVo(0, "微信支付", chargeItem));
        list.add(new PayTypeVo(1, "支付宝", chargeItem));
        return list;
    }
}
