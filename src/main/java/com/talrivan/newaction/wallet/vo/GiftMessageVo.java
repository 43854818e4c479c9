/*
 * Public fields only: the sender's id, nickname and avatar, the gift's name and image, and the
 * time as a string.
 */
package com.talrivan.newaction.wallet.vo;

import com.talrivan.newaction.base.BaseVo;

/**
 * 收到的礼物消息（listgiftmessage）
 */
public class GiftMessageVo extends BaseVo {

    public int sender_id;
    public String sender_nickname;
    public String sender_avatar;
    public String gift_name;
    public String gift_img;
    public String create_time;
}
