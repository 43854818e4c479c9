/*
 * Plain data holder for one chat message, with two static converters that build lists of
 * already-sent messages from server story data. The enums hold the message's kind, side, speaker,
 * progress and chat kind. AMMessageUtils stores each enum as its ordinal, so the order of the
 * constants is part of the stored format, and the values()[n] lookups here and there depend on it.
 * Nick name, retract data, avatar, role name and check state are not mapped to AMessage, so they
 * exist only in memory and in the serialized object.
 */
package com.talrivan.newaction.legacy.message.db;

import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.userstory.UserStoryArrayVo;
import com.talrivan.newaction.userstory.datavo.OneByOneMessageListVO;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One chat message of a play as the app handles it in memory and sends it as JSON (Gson). It is
 * stored as an AMessage (see AMMessageUtils) and passed between screens with its check state.
 * direct and status are read directly by the adapters.
 */
public class ActionMessage implements Serializable {

    /**
     * SEND: written by the current user, RECEIVE: written by the other side (system notices are
     * RECEIVE too).
     */
    public enum Direct {
        SEND, RECEIVE
    }

    /**
     * Message kinds; type equals the ordinal and is the number stored and uploaded.
     */
    public enum Type {
        TXT(0), IMAGE(1), VOICE(2), VIDEO(3), DRAMA(4), SYSTEM(5), SYSTEM_DRAMA(6), GIFT(7);

        /**
         * Because the stored number is the ordinal, reordering or inserting constants would change
         * the meaning of messages already stored.
         */
        public final int type;

        Type(int type) {
            this.type = type;
        }
    }

    /**
     * Who speaks in a message: the role (ACTOR) or the player in person (ME).
     */
    public enum WhoSpeak {
        ACTOR, ME
    }

    /**
     * CREATE: built but not sent yet; the chat adapter sends a SEND message in this state when it
     * shows it.
     */
    public enum Status {
        /**
         * Stored as its ordinal, so CREATE is 0, and a message saved with a null status is read
         * back as CREATE.
         */
        CREATE, SENDING, SENT, FAILED
    }

    public enum ChatType {
        /**
         * The only constant, so when a stored chat type is read back, any number other than 0
         * fails the values() lookup in AMMessageUtils.toActionMessage.
         */
        Chat
    }

    private String msgId;
    private long msgTime;
    private String fromId;
    private String toId;
    private String ownerId;
    private int playId;
    private String msgbody;
    private String nickName;
    private String size;
    private long length;
    /**
     * Kept as the stored int. islistened() treats only 1 as true, so any other value reads as not
     * listened.
     */
    private int islistened;
    /**
     * Public so adapters can read it without the getter; assigning it directly has the same effect
     * as setDirect.
     */
    public Direct direct;
    public Status status;
    private Type type;
    private ChatType chatType;
    private WhoSpeak whoSpeak;
    /**
     * Written by both setRetract and setIsRetract.
     */
    private boolean isRetract;
    private String retractMessageId;
    private String messageBeforeRetract;
    private String avatarUrl;
    private int avatarUserId;
    private String roleName;
    /**
     * Selection state, together with inCheckMode; AMMessageUtils does not carry either into
     * AMessage.
     */
    private boolean checked;
    private boolean inCheckMode;

    /**
     * Turns the messages of a published story into chat messages, in the list's order. msg_from 1
     * is the other side; msg_type and who_speak are the ordinals of Type and WhoSpeak.
     */
    public static List<ActionMessage> parseFromUserStoryVo(List<UserStoryArrayVo> messages) {
        List<ActionMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        for (UserStoryArrayVo vo : messages) {
            ActionMessage message = new ActionMessage();
            // Any msg_from other than 1 becomes SEND.
            message.setDirect(vo.msg_from == 1 ? Direct.RECEIVE : Direct.SEND);
            // msg_type and who_speak index straight into values(). A value outside the enum's
            // range throws ArrayIndexOutOfBoundsException and stops the whole conversion.
            message.setType(Type.values()[vo.msg_type]);
            message.setWhoSpeak(WhoSpeak.values()[vo.who_speak]);
            try {
                // msg_time must be decimal text. A non-numeric or null value gives time 0 instead
                // of failing.
                message.setMsgTime(Long.parseLong(vo.msg_time));
            } catch (NumberFormatException e) {
                message.setMsgTime(0);
            }
            message.setMsgbody(vo.msg_body);
            message.setLength(vo.length);
            message.setSize(vo.size);
            // No msgId is set on these messages, so ActionConversation.getMessageByMsgId cannot
            // find them.
            message.setStatus(Status.SENT);
            message.setChatType(ChatType.Chat);
            result.add(message);
        }
        return result;
    }

    /**
     * Turns the entries of a one by one story into text messages; the id becomes the message id,
     * the creation time the message time, and the role's avatar and name are shown with each one.
     * Entries of the current user are shown as sent.
     */
    public static List<ActionMessage> parseFromUserOneByOneVo(List<OneByOneMessageListVO> messages) {
        List<ActionMessage> result = new ArrayList<>();
        if (messages == null) {
            return result;
        }
        // Read once before the loop, so every entry is compared with the same user id.
        int me = ActionUserInfoDb.getInstance().getUserId();
        for (OneByOneMessageListVO vo : messages) {
            ActionMessage message = new ActionMessage();
            message.setMsgId(String.valueOf(vo.getId()));
            message.setMsgbody(vo.getContent());
            try {
                // The text is read in the device's default time zone; text that does not match the
                // pattern gives time 0.
                message.setMsgTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(vo.getCreatedTime()).getTime());
            } catch (ParseException e) {
                message.setMsgTime(0);
            }
            message.setType(Type.TXT);
            // Example: with current user id 12, an entry with user id 12 becomes SEND and one with
            // user id 30 becomes RECEIVE.
            message.setDirect(vo.getUserId() == me ? Direct.SEND : Direct.RECEIVE);
            // Every entry is marked ACTOR, whichever side wrote it.
            message.setWhoSpeak(WhoSpeak.ACTOR);
            message.setStatus(Status.SENT);
            message.setChatType(ChatType.Chat);
            message.setAvatarUrl(vo.getRoleAvatar());
            // The writer's user id, stored next to the role avatar.
            message.setAvatarUserId(vo.getUserId());
            message.setRoleName(vo.getRoleName());
            result.add(message);
        }
        return result;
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

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public int getPlayId() {
        return playId;
    }

    public void setPlayId(int playId) {
        this.playId = playId;
    }

    public String getMsgbody() {
        return msgbody;
    }

    public void setMsgbody(String msgbody) {
        this.msgbody = msgbody;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    /**
     * True once a received voice message was played.
     */
    public boolean islistened() {
        return islistened == 1;
    }

    public void setIslistened(int islistened) {
        this.islistened = islistened;
    }

    public Direct getDirect() {
        return direct;
    }

    public void setDirect(Direct direct) {
        this.direct = direct;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public WhoSpeak getWhoSpeak() {
        return whoSpeak;
    }

    public void setWhoSpeak(WhoSpeak whoSpeak) {
        this.whoSpeak = whoSpeak;
    }

    public boolean isRetract() {
        return isRetract;
    }

    public void setRetract(boolean retract) {
        isRetract = retract;
    }

    /**
     * Same effect as setRetract.
     */
    public void setIsRetract(boolean isRetract) {
        this.isRetract = isRetract;
    }

    public String getRetractMessageId() {
        return retractMessageId;
    }

    public void setRetractMessageId(String retractMessageId) {
        this.retractMessageId = retractMessageId;
    }

    public String getMessageBeforeRetract() {
        return messageBeforeRetract;
    }

    public void setMessageBeforeRetract(String messageBeforeRetract) {
        this.messageBeforeRetract = messageBeforeRetract;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getAvatarUserId() {
        return avatarUserId;
    }

    public void setAvatarUserId(int avatarUserId) {
        this.avatarUserId = avatarUserId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isInCheckMode() {
        return inCheckMode;
    }

    public void setInCheckMode(boolean inCheckMode) {
        this.inCheckMode = inCheckMode;
    }
}
