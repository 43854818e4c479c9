/*
 * Gives new ActionMessages their ids, timestamps and default state, and maps ActionMessage to and
 * from the stored AMessage. Enum fields cross as ordinals: toAMessage writes ordinal(), with null
 * as 0, and toActionMessage indexes values() with the stored int. Only the fields listed in both
 * methods survive a round trip. Avatar, nick name, role name, retract and check data are dropped.
 */
package com.talrivan.newaction.legacy.message.utils;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.utils.SequenceIDUtils;

/**
 * Builds new ActionMessages and converts between ActionMessage and its stored form AMessage, which
 * keeps the enums as ordinals.
 */
public class AMMessageUtils {

    /**
     * A new message from the current user to toId, not sent yet (CREATE), stamped with the local
     * time corrected by the server time offset. Play, speaker and body are set by the caller.
     */
    public static ActionMessage createSendMessage(ActionMessage.Type type, String toId) {
        ActionMessage message = new ActionMessage();
        message.setType(type);
        message.setDirect(ActionMessage.Direct.SEND);
        message.setFromId(ActionCache.getInstance().getIMUserName());
        message.setToId(toId);
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        // A local id from SequenceIDUtils; ActionConversationManager.updateMsgId can later move
        // the stored message to another id.
        message.setMsgId(SequenceIDUtils.generateID(1));
        // Example: a local clock of 1,000,000 ms and a diff time of 3,000 give a message time of
        // 997,000.
        message.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        message.setStatus(ActionMessage.Status.CREATE);
        message.setChatType(ActionMessage.ChatType.Chat);
        return message;
    }

    /**
     * A new system notice received by the current user from a push; play and body are set by the
     * caller.
     */
    public static ActionMessage createReceivedPushMessage() {
        ActionMessage message = new ActionMessage();
        message.setType(ActionMessage.Type.SYSTEM);
        message.setDirect(ActionMessage.Direct.RECEIVE);
        message.setToId(ActionCache.getInstance().getIMUserName());
        message.setMsgId(SequenceIDUtils.generateID(1));
        message.setMsgTime(System.currentTimeMillis() - ActionCache.getInstance().getDiffTime());
        // No chat type, speaker or fromId is set. toAMessage stores the chat type and speaker as
        // 0, so they read back as Chat and ACTOR.
        message.setStatus(ActionMessage.Status.CREATE);
        return message;
    }

    public static AMessage toAMessage(ActionMessage message) {
        AMessage aMessage = new AMessage();
        aMessage.setMsgId(message.getMsgId());
        aMessage.setMsgTime(message.getMsgTime());
        aMessage.setFromId(message.getFromId());
        aMessage.setToId(message.getToId());
        aMessage.setOwnerId(message.getOwnerId());
        aMessage.setPlayId(message.getPlayId());
        aMessage.setMsgbody(message.getMsgbody());
        aMessage.setSize(message.getSize());
        aMessage.setLength(message.getLength());
        // Only an islistened of 1 survives; for example, a 2 is written as 0.
        aMessage.setIslistened(message.islistened() ? 1 : 0);
        // AMessage's type column holds the chat type, while msgtype holds the message Type.
        aMessage.setType(ordinal(message.getChatType()));
        aMessage.setDirect(ordinal(message.getDirect()));
        aMessage.setMsgtype(ordinal(message.getType()));
        aMessage.setStatus(ordinal(message.getStatus()));
        aMessage.setWhoSay(ordinal(message.getWhoSpeak()));
        return aMessage;
    }

    public static ActionMessage toActionMessage(AMessage aMessage) {
        ActionMessage message = new ActionMessage();
        message.setMsgId(aMessage.getMsgId());
        message.setMsgTime(aMessage.getMsgTime());
        message.setFromId(aMessage.getFromId());
        message.setToId(aMessage.getToId());
        message.setOwnerId(aMessage.getOwnerId());
        message.setPlayId(aMessage.getPlayId());
        message.setMsgbody(aMessage.getMsgbody());
        message.setSize(aMessage.getSize());
        message.setLength(aMessage.getLength());
        message.setIslistened(aMessage.getIslistened());
        // A stored number outside an enum's range throws ArrayIndexOutOfBoundsException here.
        message.setChatType(ActionMessage.ChatType.values()[aMessage.getType()]);
        message.setDirect(ActionMessage.Direct.values()[aMessage.getDirect()]);
        message.setType(ActionMessage.Type.values()[aMessage.getMsgtype()]);
        message.setStatus(ActionMessage.Status.values()[aMessage.getStatus()]);
        message.setWhoSpeak(ActionMessage.WhoSpeak.values()[aMessage.getWhoSay()]);
        return message;
    }

    private static int ordinal(Enum<?> value) {
        // Null maps to 0, so a missing direct, type, status or speaker reads back as SEND, TXT,
        // CREATE or ACTOR.
        return value == null ? 0 : value.ordinal();
    }
}
