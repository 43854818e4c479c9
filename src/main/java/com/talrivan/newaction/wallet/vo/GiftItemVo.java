/*
 * Public fields only; GiftViewPagerAdapter matches the chosen gift by object reference, not by id.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 礼物（listgift），也作为礼物消息的消息体
 */
public class GiftItemVo extends BaseVo {

    public int id;
    public String name;
    public String img;
    /** 价格（钻），对方票房增加其 10 倍 */
    public int price;
}
