/*
 * Stores a push text as a received message in the conversation of a play. receiveSystemMessage
 * creates the message, and setMessageBasicInfo sets the chat type, play id, owner, speaker and
 * body, adds the message to the in-memory conversation for that play and saves it.
 */
package com.talrivan.newaction.legacy;

import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.message.utils.AMMessageUtils;
import com.talrivan.newaction.legacy.models.GeTuiModel;

public class PushReceiver {
    /**
     * Returns false only for model types 5, 6, 7 and 8, and true for any other type.
     */
    private static boolean dontTellMe(GeTuiModel model) {
        if (model.getType() == 5 || model.getType() == 6 || model.getType() == 7 || model.getType() == 8) {
            return false;
        }
        return true;
    }


    protected static void receiveSystemMessage(String message, int playId) {
        ActionMessage actionMessage = AMMessageUtils.createReceivedPushMessage();
        setMessageBasicInfo(actionMessage, message, playId);
    }

    protected static void setMessageBasicInfo(ActionMessage message, String msgBody, int playId) {
        message.setChatType(ActionMessage.ChatType.Chat);
        message.setPlayId(playId);
        //当前登录账号的Imname
        message.setOwnerId(ActionCache.getInstance().getIMUserName());
        //当前的用户不管自己是接受方还是发送发还是自己
        message.setWhoSpeak(ActionMessage.WhoSpeak.ME);

        message.setMsgbody(msgBody);

        // Both steps use the same playId: the message is first added to the cached conversation,
        // then saved.
        ActionConversationManager.getInstance().getActionConversation(playId).addAMessage(message);
        ActionConversationManager.getInstance().saveMessage(message);
    }
}
