/*
 * Shows chat messages in a read-only form by reusing ActionPlayAdapter's drawing of text, image,
 * voice and system messages. Each override first lets the parent bind the message and only then
 * clears the click and long-click listeners it set, so taps on shared messages do nothing. System
 * message text and send times are hidden as well.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class ShareListAdapter extends ActionPlayAdapter {

    public ShareListAdapter(Context mContext, List<?> list, int topId, ActionDetailModel model) {
        super(mContext, list, topId, model);
    }

    @Override
    public void handleTextMessage(ActionMessage ffMessage, final ViewHolder viewHolder) {
        // The parent must run first, because it attaches the listeners that the next two lines
        // remove; in the other order they would come back.
        super.handleTextMessage(ffMessage, viewHolder);
        viewHolder.txtBg.setOnLongClickListener(null);
        viewHolder.txtBg.setOnClickListener(null);
    }

    @Override
    protected void handleImageMessage(ActionMessage ffMessage, final ViewHolder viewHolder) {
        super.handleImageMessage(ffMessage, viewHolder);
        viewHolder.image.setOnClickListener(null);
        viewHolder.image.setOnLongClickListener(null);
    }

    @Override
    protected void handleVoiceMessage(ActionMessage ffMessage, final ViewHolder viewHolder) {
        super.handleVoiceMessage(ffMessage, viewHolder);
        viewHolder.voice_bg.setOnClickListener(null);
        viewHolder.voice_bg.setOnLongClickListener(null);
    }

    @Override
    protected void handleSystemMessage(ActionMessage ffMessage, ViewHolder viewHolder) {
        super.handleSystemMessage(ffMessage, viewHolder);
        // The parent fills the system text, and it is then hidden, so system messages take no
        // visible space.
        viewHolder.text_system.setVisibility(View.GONE);
    }

    @Override
    protected void setTimeGone(TextView sendDate) {
        // Replaces the parent's time handling without calling it, so the send date is hidden for
        // every message.
        sendDate.setVisibility(View.GONE);
    }

}
