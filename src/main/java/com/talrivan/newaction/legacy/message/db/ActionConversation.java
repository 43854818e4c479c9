/*
 * Keeps one play's messages in memory in an ArrayList, oldest first, and asks ActionChatDb for
 * counts, older pages and deletes, keyed by the current IM user name and this play id. The list is
 * guarded by this object's monitor. The synchronized methods and blocks here lock it, and
 * ActionConversationManager.sort locks it while sorting. New messages are appended at the end and
 * older pages go in at the front, which keeps the order oldest first.
 */
package com.talrivan.newaction.legacy.message.db;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The messages of one play held in memory, oldest first. It starts empty; older pages are loaded
 * from ActionChatDb with loadMoreMsgFromDb and put in front.
 */
public class ActionConversation {
    private final int playId;
    /**
     * getAMessageList hands this list out directly, not as a copy; ActionConversationManager.sort
     * locks this conversation before sorting it.
     */
    private final List<ActionMessage> aMessageList = new ArrayList<>();

    public ActionConversation(int playId) {
        this.playId = playId;
    }

    public List<ActionMessage> getAMessageList() {
        return aMessageList;
    }

    /**
     * Appends the message as the newest one; it is not stored here.
     */
    public synchronized void addAMessage(ActionMessage message) {
        aMessageList.add(message);
    }

    /**
     * The newest loaded message, or the newest stored one when none is loaded; null when the play
     * has no message.
     */
    public ActionMessage getLatestMessage() {
        // Only the in-memory check holds the lock; the database read below runs without it.
        synchronized (this) {
            if (!aMessageList.isEmpty()) {
                return aMessageList.get(aMessageList.size() - 1);
            }
        }
        // Page size 1, a null msgId and time 0 ask for the single newest stored message; the
        // database lists newest first, so index 0 is that message.
        List<AMessage> latest = ActionChatDb.getInstance().loadMsgFromDb(ActionCache.getInstance().getIMUserName(), playId, 1, null, 0);
        if (latest == null || latest.isEmpty()) {
            return null;
        }
        return AMMessageUtils.toActionMessage(latest.get(0));
    }

    public int getUnreadMsgCount() {
        return ActionChatDb.getInstance().getUnReadMsgCount(playId);
    }

    /**
     * Number of messages of this play stored for the current user.
     */
    public long getAllMsgCount() {
        return ActionChatDb.getInstance().loadMsgCountFromDb(ActionCache.getInstance().getIMUserName(), playId);
    }

    /**
     * Loads up to pageSize stored messages older than msgTime (all newest ones when msgId is null),
     * puts them in front of the loaded ones and returns them, oldest first.
     */
    public synchronized List<ActionMessage> loadMoreMsgFromDb(int pageSize, String msgId, long msgTime) {
        List<AMessage> stored = ActionChatDb.getInstance().loadMsgFromDb(ActionCache.getInstance().getIMUserName(), playId, pageSize, msgId, msgTime);
        List<ActionMessage> messages = new ArrayList<>();
        if (stored != null) {
            for (AMessage aMessage : stored) {
                messages.add(AMMessageUtils.toActionMessage(aMessage));
            }
        }
        // The database gives the newest first.
        Collections.reverse(messages);
        // Example: the database returns m5, m4, m3; reversed they are m3, m4, m5 and go in front
        // of the loaded m6, m7, giving m3 to m7. A null result inserts nothing and returns an
        // empty list.
        aMessageList.addAll(0, messages);
        return messages;
    }

    public synchronized ActionMessage getMessageByMsgId(String msgId) {
        for (ActionMessage message : aMessageList) {
            // A null msgId never matches; if two loaded messages share an id, the older one is
            // returned.
            if (msgId != null && msgId.equals(message.getMsgId())) {
                return message;
            }
        }
        return null;
    }

    /**
     * Removes the message from memory and from the local database.
     */
    public void removeMessage(ActionMessage message) {
        synchronized (this) {
            aMessageList.remove(message);
        }
        // Runs after the lock is released, so other calls on this conversation do not wait for the
        // database delete.
        ActionChatDb.getInstance().deleteMessage(message);
    }

    /**
     * Records time (milliseconds) as this play's latest message time, which orders the play list.
     */
    public void saveLastMessage(long time) {
        // Unlike ActionConversationManager.sort, only the time is recorded here, with no latest
        // text.
        ActionLatestMessage latestMessage = new ActionLatestMessage();
        latestMessage.setPlayId(playId);
        latestMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
        latestMessage.setLatestTime(time);
        ActionChatDb.getInstance().saveActionLatestMessage(latestMessage);
    }
}
