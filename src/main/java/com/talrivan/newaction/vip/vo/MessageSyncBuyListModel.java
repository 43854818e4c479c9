/*
 * One purchasable package. id is sent as the purchase target, and title and price fill the
 * confirmation prompt.
 */
package com.talrivan.newaction.vip.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 可购买的套餐（消息同步、消息发送、VIP）
 */
public class MessageSyncBuyListModel extends BaseVo {

    private int id;
    private String title;
    /** 价格（钻） */
    private int price;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getPrice() {
        return price;
    }
}
