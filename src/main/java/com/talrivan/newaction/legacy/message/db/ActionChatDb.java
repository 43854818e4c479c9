/*
 * Local SQLite store, built on xUtils DbUtils, for chat messages, unread counts, latest-message
 * snapshots and recruit records. Each row is scoped to the current IM user that ActionCache
 * reports. onInit must run first to open action_chat.db. Most message updates also queue a
 * matching change in MessageSyncChangeQueue. Hyphenate command messages are routed by action to
 * handlers that update both the in-memory conversation and the database. DbException failures are
 * reported through MobclickAgent, logged, and turned into null, zero or no-op results.
 */
package com.talrivan.newaction.legacy.message.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.core.AMMessageUnread;
import com.talrivan.newaction.legacy.message.core.AMessage;
import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.RecruitModel;
import com.talrivan.newaction.legacy.sync.MessageSyncChangeQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.Hashtable;
import java.util.List;

/**
 * 角色互动数据库管理者
 */
public class ActionChatDb {
    private static final String TAG = "ActionChatDb";
    private Context context;
    /**
     * Stays null until onInit runs, so any query made earlier throws a NullPointerException.
     */
    private DbUtils db;
    /**
     * Per-owner, per-play cache for getLatestMessage, keyed "ownerId:playId"; a Hashtable, so
     * single get/put calls are synchronized.
     */
    public Hashtable<String, ActionLatestMessage> latestMessageHashtable = new Hashtable<>();
    /**
     * volatile makes sure the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile ActionChatDb instance;

    public static ActionChatDb getInstance() {
        if (instance == null) {
            synchronized (ActionChatDb.class) {
                if (instance == null) {
                    instance = new ActionChatDb();
                }
            }
        }
        return instance;
    }

    /**
     * Opens or creates action_chat.db and allows transactions. Calling it again replaces both
     * context and db.
     */
    public void onInit(Context context) {
        this.context = context;
        db = DbUtils.create(context, "action_chat.db");
        db.configAllowTransaction(true);
    }


    /**
     * 插入AMessage 对象
     *
     * @param aMessage 要插入的消息
     */
    public void insertAMessage(AMessage aMessage) {
        try {
            String ownerid = ActionCache.getInstance().getIMUserName();
            // Deduplicates by msgId within the current owner. An unseen message gets its ownerId
            // set, is upserted, and is queued for sync. A repeat only has its status column
            // updated through updateMsgStatus.
            AMessage model = db.findFirst(Selector.from(AMessage.class)
                    .where("msgId", "=", aMessage.getMsgId()).and("ownerId", "=", ownerid));
            if (model == null) {
                aMessage.setOwnerId(ownerid);
                db.saveOrUpdate(aMessage);
                MessageSyncChangeQueue.enqueueUpsert(context, aMessage);
            } else {
                updateMsgStatus(aMessage);
            }
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }


    /**
     * 从数据库加载消息
     *
     * @param ownerId  所属者
     * @param playId   故事ID
     * @param pageSize 数
     * @param msgId    如果msgId 存在，则只查找msgTime 之前的数据
     * @param msgTime  时间上限
     * @return 按msgTime 倒序排列的消息
     */
    public List<AMessage> loadMsgFromDb(String ownerId, int playId, int pageSize, String msgId, long msgTime) {
        List<AMessage> amessages;
        // msgId only chooses the branch, and its value never enters the query. msgTime is an
        // exclusive upper bound. With pageSize 20 and msgTime 1000, up to 20 of the play's
        // messages older than 1000 come back, newest first.
        if (msgId != null) {
            try {
                amessages = db.findAll(Selector.from(AMessage.class).where(WhereBuilder.b("ownerId", "=", ownerId))
                        .and("playId", "=", playId).and("msgTime", "<", msgTime).orderBy("msgTime", true).limit(pageSize));
            } catch (DbException e) {
                MobclickAgent.reportError(context, e);
                e.printStackTrace();
                // A failed query returns null rather than an empty list, so callers must check for
                // null.
                return null;
            }
        } else {
            try {
                amessages = db.findAll(Selector.from(AMessage.class).where(WhereBuilder.b("ownerId", "=", ownerId))
                        .and("playId", "=", playId).orderBy("msgTime", true).limit(pageSize));
            } catch (DbException e) {
                MobclickAgent.reportError(context, e);
                e.printStackTrace();
                return null;
            }
        }

        return amessages;
    }

    /**
     * 更新消息状态
     *
     * @param aMessage 要更新的消息
     */
    private void updateMsgStatus(AMessage aMessage) {
        try {
            String ownerId = ActionCache.getInstance().getIMUserName();
            // Writes only the status column of the row that matches msgId and the current owner.
            // It then queues the new status, keyed by msgId and playId, for sync.
            db.update(aMessage, WhereBuilder.b("msgId", "=", aMessage.getMsgId()).and("ownerId", "=", ownerId), "status");
            MessageSyncChangeQueue.enqueueStatus(context, aMessage.getMsgId(), aMessage.getPlayId(), aMessage.getStatus());
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }

    }

    /**
     * 数据库查询到消息的数量
     *
     * @param ownerId 所属者
     * @param playId  故事ID
     * @return 出错时返回0
     */
    public long loadMsgCountFromDb(String ownerId, int playId) {
        long msgCounts;
        try {
            // Counts every message stored for this owner and play. A DbException gives 0, the same
            // result as an empty play.
            msgCounts = db.count(Selector.from(AMessage.class).where(WhereBuilder.b("ownerId", "=", ownerId))
                    .and("playId", "=", playId));
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
            return 0;
        }

        return msgCounts;
    }


    /**
     * 更新此条message的状态为已经听过
     *
     * @param message 要更新的消息
     */
    public void setMessageListened(AMessage message) {
        try {
            String ownerId = ActionCache.getInstance().getIMUserName();
            // Writes only the islistened column. The value queued for sync is whatever
            // getIslistened returns, so the caller must set it on the message first.
            db.update(message, WhereBuilder.b("msgId", "=", message.getMsgId()).and("ownerId", "=", ownerId), "islistened");
            MessageSyncChangeQueue.enqueueEditIsListened(context, message.getMsgId(), message.getPlayId(), message.getIslistened());
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }


    /**
     * 保存AMMessageUnread 对象，用于存储未读数
     *
     * @param amsg 未读数对象
     */
    public void saveUnreadMessageCount(AMMessageUnread amsg) {
        try {
            // The owner is replaced with the current IM user before the upsert, so any owner
            // already on the object is ignored.
            amsg.setOwnerid(ActionCache.getInstance().getIMUserName());
            db.saveOrUpdate(amsg);
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 获取单个故事的未读数
     *
     * @param playId 故事ID
     * @return 未读数
     */
    public int getUnReadMsgCount(int playId) {
        try {
            //表不存在时直接返回0
            if (!db.tableIsExist(AMMessageUnread.class))
                return 0;
            String ownerId = ActionCache.getInstance().getIMUserName();
            AMMessageUnread amMessageUnread = db.findFirst(Selector.from(AMMessageUnread.class).where(WhereBuilder.b("ownerId", "=", ownerId))
                    .and("playId", "=", playId));
            // No row for this owner and play means zero unread.
            if (amMessageUnread == null)
                return 0;
            return amMessageUnread.getUnreadCount();
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * 获取已经订阅的故事的未读数
     *
     * @return 未读总数
     */
    public int getAllUnreadMsgCount() {
        int unreadCount = 0;
        Cursor cursor = null;
        try {
            String ownerId = ActionCache.getInstance().getIMUserName();
            //表不存在时直接返回0
            if (!db.tableIsExist(AMMessageUnread.class))
                return 0;
            // Sums unreadCount across this owner's rows with playId above zero. Rows for play 7
            // with 3 unread, play 9 with 4, and play 0 with 5 give 7.
            cursor = db.execQuery(new SqlInfo("select sum(unreadCount) from unread_count where ownerId=? and playId>0", ownerId));
            if (cursor != null) {
                try {
                    if (cursor.moveToNext()) {
                        unreadCount = cursor.getInt(0);
                    }
                } catch (Throwable e) {
                    // Cursor errors are wrapped in DbException so they reach the same
                    // report-and-log handler as query errors.
                    throw new DbException(e);
                }
            }
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        } finally {
            // Runs on every exit, including the early table-check return, where cursor is still
            // null.
            if (cursor != null)
                cursor.close();
        }
        return unreadCount;
    }

    /**
     * 数据库中获取此故事的最后一条消息
     *
     * @param playId 故事ID
     * @return 最后一条消息
     */
    public ActionLatestMessage getLatestMessage(int playId) {
        String ownerId = ActionCache.getInstance().getIMUserName();
        // The cache is checked first. Its keys include the owner, so one IM user never gets
        // another user's cached entry.
        ActionLatestMessage actionLatestMessage = latestMessageHashtable.get(ownerId + ":" + playId);
        if (actionLatestMessage == null) {
            try {
                actionLatestMessage = db.findFirst(Selector.from(ActionLatestMessage.class).where(WhereBuilder.b("playId", "=", playId).and("ownerId", "=", ownerId)));
                // Only a non-null row is cached, so a play with no stored latest message hits the
                // database on every call.
                if (actionLatestMessage != null)
                    latestMessageHashtable.put(ownerId + ":" + playId, actionLatestMessage);
                return actionLatestMessage;
            } catch (DbException e) {
                MobclickAgent.reportError(context, e);
                e.printStackTrace();
                return null;
            }
        }
        return actionLatestMessage;
    }

    /**
     * 重新保存LatestMessage 对象，如果存在直接更新新的内容
     *
     * @param actionLatestMessage 最后一条消息
     */
    public synchronized void saveActionLatestMessage(ActionLatestMessage actionLatestMessage) {
        try {
            // The cache entry is replaced before saveOrUpdate runs, and it stays replaced if the
            // save throws. synchronized orders concurrent saves against each other, while
            // getLatestMessage relies only on the Hashtable's own locking.
            latestMessageHashtable.put(ActionCache.getInstance().getIMUserName() + ":" + actionLatestMessage.getPlayId(), actionLatestMessage);
            db.saveOrUpdate(actionLatestMessage);
        } catch (Exception e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 加载当前用户的RecruitModel 列表
     *
     * @return 出错时返回null
     */
    public List<RecruitModel> loadRecruitModels() {
        String ownerId = ActionCache.getInstance().getIMUserName();
        List<RecruitModel> recruitModels;
        try {
            // Returns every RecruitModel row for the current owner, with no ordering applied.
            recruitModels = db.findAll(Selector.from(RecruitModel.class).where(WhereBuilder.b("ownerId", "=", ownerId)));
            return recruitModels;
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除本地消息
     *
     * @param model 要删除的消息
     */
    public void deleteMessage(ActionMessage model) {
        String ownerId = ActionCache.getInstance().getIMUserName();
        try {
            // Deletes only the current owner's row with this msgId. No sync change is queued here.
            db.delete(AMessage.class, WhereBuilder.b("ownerId", "=", ownerId).and("msgId", "=", model.getMsgId()));
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 更改消息whosay属性
     *
     * @param message 要更新的消息
     */
    public void updateWhoSpeak(AMessage message) {
        try {
            String ownerid = ActionCache.getInstance().getIMUserName();
            // Writes only the whoSay column, then queues the new value for sync with the message's
            // playId.
            db.update(message, WhereBuilder.b("msgId", "=", message.getMsgId()).and("ownerId", "=", ownerid), "whoSay");
            MessageSyncChangeQueue.enqueueWhoSay(context, message.getMsgId(), message.getPlayId(), message.getWhoSay());
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 更新撤回的消息
     * @param message 被撤回的消息
     */
    public void retractMessage(AMessage message) {
        String ownerId = ActionCache.getInstance().getIMUserName();
        try {
            // Writes only msgbody and msgtype, then queues a retract record.
            // updateReceiveRetractMessage rewrites both fields before it calls this.
            db.update(message, WhereBuilder.b("msgId", "=", message.getMsgId()).and("ownerId", "=", ownerId), "msgbody", "msgtype");
            MessageSyncChangeQueue.enqueueRetract(context, message.getMsgId(), message.getPlayId());
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 收到透传消息
     * @param cmdMessages 透传消息列表
     */
    public void receivedMessageCMD(List<EMMessage> cmdMessages) {
        // Each command is routed on its action string. A RETRACT_MESSAGE without a
        // retract_message_id, or any other action, is only logged. A missing play_id becomes 0.
        for (EMMessage message : cmdMessages) {
            Log.d("receivedMessageCMD", "收到透传消息");
            EMCmdMessageBody cmdMsgBody = (EMCmdMessageBody) message.getBody();
            String action = cmdMsgBody.action();//获取自定义action
            if (action.equals("RETRACT_MESSAGE") && message.getStringAttribute("retract_message_id", null) != null) {
                String retract_message_id = message.getStringAttribute("retract_message_id", null);//获取扩展属性
                int playID = message.getIntAttribute("play_id", 0);
                updateReceiveRetractMessage(retract_message_id, playID);
            } else if (action.equals("SYSTEM_MESSAGE")) {
                int playID = message.getIntAttribute("play_id", 0);
                // A missing system_message_content becomes an empty body, and a missing msg_time
                // becomes 0.
                updateSystemMessage(message.getStringAttribute("system_message_content", ""), playID, message.getLongAttribute("msg_time", 0));
            }
            Log.d("receivedRetractMessageCMD", String.format("透传消息：action:%s,message:%s", action, message));
        }
    }

    /**
     * 更新system message 信息
     * @param attribute 系统消息内容
     * @param playID 所属剧本id
     * @param msgTime 消息时间
     */
    private void updateSystemMessage(String attribute, int playID, long msgTime) {
        // Builds a received SYSTEM message addressed to and owned by the current user. It is added
        // to the play's in-memory conversation first and then saved through
        // ActionConversationManager.
        ActionMessage systemMessage = new ActionMessage();
        systemMessage.setToId(ActionCache.getInstance().getIMUserName());
        systemMessage.setType(ActionMessage.Type.SYSTEM);
        systemMessage.setDirect(ActionMessage.Direct.RECEIVE);
        // A text message is created only to obtain a fresh message ID from the SDK. That EMMessage
        // is not used any further.
        systemMessage.setMsgId(EMMessage.createTxtSendMessage(attribute, systemMessage.getToId()).getMsgId());
        systemMessage.setMsgTime(msgTime);
        systemMessage.setStatus(ActionMessage.Status.CREATE);
        systemMessage.setChatType(ActionMessage.ChatType.Chat);
        systemMessage.setPlayId(playID);
        systemMessage.setOwnerId(ActionCache.getInstance().getIMUserName());
        systemMessage.setWhoSpeak(ActionMessage.WhoSpeak.ME);
        systemMessage.setMsgbody(attribute);
        ActionConversationManager.getInstance().getActionConversation(playID).addAMessage(systemMessage);
        ActionConversationManager.getInstance().saveMessage(systemMessage);
    }

    /**
     * 更新收到的撤回信息，更新数据库
     * @param attribute 撤回消息的messageid
     * @param playID 所属剧本id
     */
    private void updateReceiveRetractMessage(String attribute, int playID) {
//        更新聊天内容中的信息
        try {
            // Updates two copies of the retracted message. The in-memory one changes only when
            // both the conversation and the message exist. The stored row changes only when one
            // matches msgId and the current owner. Both get the same replacement body and the
            // SYSTEM type.
            ActionMessage retractMessage = null;
            ActionConversation actionConversation = ActionConversationManager.getInstance().getActionConversation(playID);
            if (actionConversation != null) {
                retractMessage = actionConversation.getMessageByMsgId(attribute);
            }
            if (retractMessage != null) {
                retractMessage.setMsgbody("对方撤回了一条消息");
                retractMessage.setType(ActionMessage.Type.SYSTEM);
            }

//         更新本地数据库
            String ownerid = ActionCache.getInstance().getIMUserName();
            AMessage amsg = db.findFirst(Selector.from(AMessage.class).where("msgId", "=", attribute).and("ownerId", "=", ownerid));
            if (amsg != null) {
                amsg.setMsgbody("对方撤回了一条消息");
                // The row stores the enum ordinal, so reordering the ActionMessage.Type constants
                // would change how stored rows map back to types.
                amsg.setMsgtype(ActionMessage.Type.SYSTEM.ordinal());
                retractMessage(amsg);
            }
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }

    /**
     * 更新发送方数据库中的MessageId
     * @param oldMsgId 旧的msgId
     * @param amsg 为更新消息体
     */
    public void updateMsgId(String oldMsgId, AMessage amsg) {
        String ownerid = ActionCache.getInstance().getIMUserName();
        try {
            // Finds the row by oldMsgId and rewrites its msgId and msgbody from amsg. If no row
            // matches, nothing changes, but the old-to-new mapping is still queued for sync.
            db.update(amsg, WhereBuilder.b("msgId", "=", oldMsgId).and("ownerId", "=", ownerid),"msgId","msgbody");
            MessageSyncChangeQueue.enqueueMsgIdRemap(context, oldMsgId, amsg.getMsgId(), amsg.getPlayId());
        } catch (DbException e) {
            MobclickAgent.reportError(context, e);
            e.printStackTrace();
        }
    }
}
