/*
 * Specializes ActionPlayAdapter for read-only playback of story messages. After each base handler
 * runs, it clears the click and long-click listeners of the overridden views and hides the system
 * text and time views. Avatars come from the ActionDetailModel, and the opposing player's avatar
 * is made non-clickable while names are hidden.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;

import java.util.List;

public class UserStoryMessageListAdapter extends ActionPlayAdapter {

    private boolean hideName = true;
    /**
     * Defaults to 0 until setMeId is called; handlerAvatar uses it as the user id for sent
     * messages.
     */
    private int meId;

    @Override
    public int getMeId() {
        return meId;
    }

    public void setMeId(int meId) {
        this.meId = meId;
    }

    public UserStoryMessageListAdapter(Context ctx, List<?> data, int id, ActionDetailModel detailModel) {
        super(ctx, data, id, detailModel);
    }


    @Override
    protected void handlerAvatar(ActionMessage message, ClickableAvatarView view) {
        ActionDetailModel detailModel = getActionDetailModel();
        if (detailModel == null)  {
            // Without a detail model, the avatar view is left as it was.
            return;
        }
        if (message.getDirect() == ActionMessage.Direct.RECEIVE) {
            view.load(detailModel.getOppRoleAvatar(), detailModel.getOppUserId());
            if (hideName) {
                // Clearing the listener means a tap on the opposing player's avatar does nothing
                // while names are hidden.
                view.setOnClickListener(null);
                return;
            }
        } else {
            view.load(detailModel.getMeRoleAvatar(), getMeId());
        }

    }

    @Override
    public void handleTextMessage(ActionMessage message, ViewHolder holder) {
        super.handleTextMessage(message, holder);
        // These are cleared after the base call, so any listeners the base class attached to the
        // bubble are dropped.
        holder.txtBg.setOnClickListener(null);
        holder.txtBg.setOnLongClickListener(null);
    }

    @Override
    protected void handleImageMessage(ActionMessage message, ViewHolder holder) {
        super.handleImageMessage(message, holder);
        holder.image.setOnLongClickListener(null);
    }

    @Override
    protected void handleVoiceMessage(ActionMessage message, ViewHolder holder) {
        super.handleVoiceMessage(message, holder);
        holder.voice_bg.setOnLongClickListener(null);
    }

    @Override
    protected void handleSystemMessage(ActionMessage message, ViewHolder holder) {
        super.handleSystemMessage(message, holder);
        holder.text_system.setVisibility(View.GONE);
    }

    @Override
    protected void setTimeGone(TextView view) {
        view.setVisibility(View.GONE);
    }

    public void setHideName(int hideName) {
        // Only 1 shows names; for example, setHideName(0) or setHideName(2) keeps them hidden.
        this.hideName = hideName == 1;
    }
}
