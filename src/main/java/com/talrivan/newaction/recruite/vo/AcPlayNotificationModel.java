/*
 * Plain notification record with public fields that callers set directly, since initWithJsonObject
 * reads nothing from the JSON. The factory builds a placeholder gift message, and toString prints
 * every field except data_id.
 */
package com.talrivan.newaction.recruite.vo;

import com.talrivan.newaction.base.BaseModel;

import org.json.JSONObject;

public class AcPlayNotificationModel extends BaseModel {
    public int member_id;
    public String message_content;
    public String message_img;
    public String message_time;
    public String message_title;
    public int id; //礼物节点ID
    public int type;//消息类型
    public int feed_type;//消息详情类型
    public int feed_id;
    /**
     * 一些自定义属性
     */

    public int data_id;
    /**
     * Builds a type 1 message with a fixed gift icon URL, the title "gift message" and the content
     * "no new gift notifications". All other fields keep Java defaults: 0 for the ints, null for
     * message_time.
     */
    public static AcPlayNotificationModel createAGiftMessage(){
        AcPlayNotificationModel msgModel = new AcPlayNotificationModel();
        msgModel.type = 1;
        msgModel.message_img = "https://cdn.example/%E7%A4%BC%E7%89%A9%E6%B6%88%E6%81%AF%E5%9B%BE%E6%A0%87.png";
        msgModel.message_title = "礼物消息";
        msgModel.message_content = "暂无新的礼物消息通知";
        return msgModel;
    }

    @Override
    public  void initWithJsonObject(JSONObject jo) {

    }

    @Override
    public String toString() {
        return "AcPlayNotificationModel{" +
                "member_id=" + member_id +
                ", message_content='" + message_content + '\'' +
                ", message_img='" + message_img + '\'' +
                ", message_time='" + message_time + '\'' +
                ", message_title='" + message_title + '\'' +
                ", id=" + id +
                ", type=" + type +
                ", feed_type=" + feed_type +
                ", feed_id=" + feed_id +
                '}';
    }
}
