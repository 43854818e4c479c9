/*
 * Process-wide registry of ActionConversation objects keyed by play id, created lazily and kept
 * until clear. addNewMessage only appends to the matching conversation in memory, while
 * saveMessage and updateMsgId only write to ActionChatDb. A message that should both appear and
 * persist needs both kinds of call. sort reorders a conversation and records the message as the
 * play's latest entry for the play list.
 */
package com.talrivan.newaction.legacy.message.manager;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.utils.MessageSortUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps one ActionConversation per play for the logged-in user and writes messages through to
 * ActionChatDb.
 */
public class ActionConversationManager {
    /**
     * volatile lets the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ActionConversationManager instance;
    /**
     * Plain HashMap, guarded by this manager's monitor through the synchronized methods.
     */
    private final Map<Integer, ActionConversation> conversations = new HashMap<>();

    public static ActionConversationManager getInstance() {
        if (instance == null) {
            synchronized (ActionConversationManager.class) {
                if (instance == null) {
                    instance = new ActionConversationManager();
                }
            }
        }
        return instance;
    }

    /**
     * The conversation of the play, created empty on first use.
     */
    public synchronized ActionConversation getActionConversation(int playId) {
        // Lookup and insert happen under one lock, so two threads asking for the same play get the
        // same object.
        ActionConversation conversation = conversations.get(playId);
        if (conversation == null) {
            conversation = new ActionConversation(playId);
            conversations.put(playId, conversation);
        }
        return conversation;
    }

    /**
     * Stores the message; a message already stored only gets its status updated.
     */
    public void saveMessage(ActionMessage message) {
        ActionChatDb.getInstance().insertAMessage(AMMessageUtils.toAMessage(message));
    }

    /**
     * Moves the stored message from its old id to the message's current id.
     */
    public void updateMsgId(String oldMsgId, ActionMessage message) {
        ActionChatDb.getInstance().updateMsgId(oldMsgId, AMMessageUtils.toAMessage(message));
    }

    /**
     * Adds a received message to its play's conversation.
     */
    public void addNewMessage(ActionMessage message) {
        // In memory only; nothing is written to the database here.
        getActionConversation(message.getPlayId()).addAMessage(message);
    }

    /**
     * Puts the message's conversation back in time order and makes the message its play's latest
     * one, so the play moves up in the play list.
     */
    public void sort(ActionMessage message) {
        ActionConversation conversation = getActionConversation(message.getPlayId());
        List<ActionMessage> messages = conversation.getAMessageList();
        // Locks the conversation itself, the same monitor its synchronized methods use, so appends
        // and page loads cannot run during the sort.
        synchronized (conversation) {
            Collections.sort(messages, new MessageSortUtil());
        }
        ActionLatestMessage latestMessage = new ActionLatestMessage();
        latestMessage.setPlayId(message.getPlayId());
        latestMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
        // Uses the given message's time and body, even if the sort left another message last.
        latestMessage.setLatestTime(message.getMsgTime());
        latestMessage.setLatestText(message.getMsgbody());
        ActionChatDb.getInstance().saveActionLatestMessage(latestMessage);
    }

    /**
     * Forgets every loaded conversation, e.g. when the user logs out.
     */
    public synchronized void clear() {
        // Conversations still held by callers keep their messages; the next lookup for a play
        // builds a new, empty one.
        conversations.clear();
    }
}
