/*
 * Orders plays newest-first by the time of each play's latest chat message, which is read from the
 * chat database on every comparison.
 */
package com.talrivan.newaction.utils;

import android.util.Log;

import com.talrivan.newaction.legacy.message.core.ActionLatestMessage;
import com.talrivan.newaction.legacy.message.db.ActionChatDb;
import com.talrivan.newaction.legacy.models.AcplayModel;

import java.util.Comparator;

public class ActionSortByTimeUtil implements Comparator<AcplayModel> {
    @Override
    public int compare(AcplayModel lhs, AcplayModel rhs) {
        Long lhstime = getMessageTimeByChatItem(lhs);
        Long rhstime = getMessageTimeByChatItem(rhs);
        // The comparison is reversed to give descending order, so a time of 200 sorts before a
        // time of 100.
        if (lhstime > rhstime) {
            return -1;
        } else if (lhstime < rhstime) {
            return 1;
        }
        return 0;
    }

    /**
     * Get message time through chat item.
     */
    private Long getMessageTimeByChatItem(AcplayModel acplayModel){
        int playId = acplayModel.getPlayId();

        ActionLatestMessage emMessage = ActionChatDb.getInstance().getLatestMessage(playId);

        if (emMessage == null) {
            Log.i("okhttp", "wj call emMessage null" + acplayModel.getNicknameL());
            // A play with no stored message gets the smallest long, so it sorts after every play
            // that has one.
            return Long.MIN_VALUE;
        } else {
            Log.i("okhttp", "wj call emMessage not null" + emMessage.getLatestTime());
            return emMessage.getLatestTime();
        }
    }
}
