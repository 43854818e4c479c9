/*
 * Plain data row mapped to the action_chat table through xUtils, with one getter and one setter
 * per column. The enum-backed columns are plain ints here, and this class does not check that a
 * stored value is a valid ordinal.
 */
package com.talrivan.newaction.legacy.message.core;

import com.lidroid.xutils.db.annotation.Table;

/**
 * One chat message as stored in action_chat.db. The enum values of ActionMessage are kept as
 * their ordinals: type is the chat type, direct the direction, msgtype the message type, status
 * the send status and whoSay the speaker; islistened is 1 once a voice message was played.
 */
@Table(name = "action_chat")
public class AMessage {
    private int id;
    private int type;
    private int direct;
    /**
     * A text id kept apart from the int id column.
     */
    private String msgId;
    private long msgTime;
    private int status;
    private String fromId;
    private int islistened;
    private String msgbody;
    private int msgtype;
    private String toId;
    private String size;
    private long length;
    /**
     * Links a message to the ActionLatestMessage and AMMessageUnread rows, both of which are keyed
     * by playId.
     */
    private int playId;
    /**
     * The same owner value is also stored on ActionLatestMessage and on AMMessageUnread, where the
     * field is spelled ownerid.
     */
    private String ownerId;
    /**
     * The field keeps its spelling, and its getter and setter follow that spelling.
     */
    private int orignalImage;
    private int whoSay;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public int getIslistened() {
        return islistened;
    }

    public void setIslistened(int islistened) {
        this.islistened = islistened;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getOrignalImage() {
        return orignalImage;
    }

    public void setOrignalImage(int orignalImage) {
        this.orignalImage = orignalImage;
    }

    public int getWhoSay() {
        return whoSay;
    }

    public void setWhoSay(int whoSay) {
        this.whoSay = whoSay;
    }
}
