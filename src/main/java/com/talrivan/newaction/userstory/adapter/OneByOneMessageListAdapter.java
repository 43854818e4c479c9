/*
 * Adapts the message-play adapter for one-by-one messages, taking avatar and role name straight
 * from each message. Plain taps on text bubbles are turned off; a long press offers a delete
 * choice, but only to an admin or to the message's sender. Deletion is handed to the hosting
 * OneByOneDetailActivity.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.commons.widgets.ClickableAvatarView;
import com.talrivan.newaction.legacy.adapters.ActionPlayAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.userstory.activity.OneByOneDetailActivity;
import com.talrivan.newaction.userstory.datavo.OneByOneMessageListVO;
import com.talrivan.newaction.widget.dialog.ActionChooseDialog;

import java.util.List;

import tech.selretra.action.R;

public class OneByOneMessageListAdapter extends ActionPlayAdapter {


    public OneByOneMessageListAdapter(Context context, List<?> list, int convertViewId, ActionDetailModel actionDetailModel) {
        super(context, list, convertViewId, actionDetailModel);
    }

    public void refreshList(List<OneByOneMessageListVO> list) {

    }

    @Override
    protected void handlerAvatar(ActionMessage message, ClickableAvatarView mEhendAvatar) {
        // The avatar is keyed by the message's own user id.
        mEhendAvatar.load(message.getAvatarUrl(), message.getAvatarUserId());
    }

    @Override
    protected void handlerRoleName(TextView mRoleTv, ActionMessage message) {
        mRoleTv.setText(message.getRoleName());
    }

    @Override
    public void handleTextMessage(ActionMessage message, ViewHolder holder) {
        super.handleTextMessage(message, holder);
        // Clears the click listener the parent set, so only a long press acts on the bubble.
        holder.txtBg.setOnClickListener(null);
        holder.txtBg.setOnLongClickListener(v -> {
            // Admin means getNewAdmin() equals 1; "mine" means the message's user id equals the
            // current user's id.
            boolean isAdmin = ActionUserInfoDb.getInstance().getMineModel().getNewAdmin() == 1;
            boolean isMine = message.getAvatarUserId() == ActionUserInfoDb.getInstance().getUserId();
            if (isAdmin || isMine) {
                // Integer.parseInt throws NumberFormatException if the message id is not a decimal
                // integer.
                showOperateDialog(Integer.parseInt(message.getMsgId()));
            }
            // Returning true takes the long press even when no dialog is offered.
            return true;
        });
    }

    /**
     * Builds a choice dialog titled with the operate string, holding one delete item that passes
     * msgId on.
     */
    private void showOperateDialog(int msgId) {
        new ActionChooseDialog(cxt)
                .setTitle(R.string.operate)
                .addItem(R.string.delete, v -> {
                    deleteOneByOneMessage(msgId);
                }, true);
    }

    private void deleteOneByOneMessage(int msgId) {
        // The cast throws ClassCastException unless cxt is a OneByOneDetailActivity.
        OneByOneDetailActivity activity = (OneByOneDetailActivity) cxt;
        activity.deleteOneByOneMessage(msgId);
    }
}
