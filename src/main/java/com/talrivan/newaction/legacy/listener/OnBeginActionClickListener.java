/*
 * Handles the begin button for an action by choosing where the user goes next. beginAction
 * compares the current user from ActionUserInfoDb with the action's users. A participant is sent
 * to the chat through startActionPlayActivity. Others either open the recruit post screen
 * prefilled with this drama (status 1) or go through the host's formCp. The context is cast to
 * Activity, and on the formCp path to BaseActivity, so it must be one.
 */
package com.talrivan.newaction.legacy.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.chat.ChatActivity;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.ActionDetailModel;
import com.talrivan.newaction.legacy.models.MineModel;
import com.talrivan.newaction.recruite.RecruitPostActivity;
import com.talrivan.newaction.recruite.viewmodel.RecruitPostViewModel;

public class OnBeginActionClickListener implements View.OnClickListener {
    private final ActionDetailModel detailModel;
    private final Context context;
    private final boolean restore;

    public OnBeginActionClickListener(Context context, ActionDetailModel detailModel, boolean restore) {
        this.detailModel = detailModel;
        this.context = context;
        this.restore = restore;
    }

    @Override
    public void onClick(View v) {
        beginAction();
    }

    private void beginAction() {
        // Status 1 lets either of the two users into the chat; any other status lets only user 1
        // in.
        if (detailModel.getStatus() == 1) {
            MineModel mineModel = ActionUserInfoDb.getInstance().getMineModel();
            // With no stored profile the click is ignored.
            if (mineModel == null) {
                return;
            }
            if (mineModel.getUserId() == detailModel.getUser1Id() || mineModel.getUserId() == detailModel.getUser2Id()) {
                startActionPlayActivity();
            } else {
                Intent intent = new Intent(context, RecruitPostActivity.class);
                // Builds a drama model holding only the action's name and id and passes it inside
                // the view model under "postViewModel".
                RecruitPostViewModel postViewModel = new RecruitPostViewModel();
                ActionChooseModel model = new ActionChooseModel();
                model.setName(detailModel.getActionName());
                model.setId(detailModel.getActionId());
                postViewModel.setDrama(model);
                intent.putExtra("postViewModel", postViewModel);
                context.startActivity(intent);
            }
        } else {
            if (detailModel.getUser1Id() == ActionUserInfoDb.getInstance().getUserId()) {
                startActionPlayActivity();
            } else {
                ((BaseActivity) context).formCp(detailModel);
            }
        }
    }

    private void startActionPlayActivity() {
        Intent intent = new Intent(context, ChatActivity.class);
        //点击的时候标记一下，已读了消息
        ActionConversation conversation = ActionConversationManager.getInstance().getActionConversation(detailModel.getPlayId());
        // Saving the current time as the last message time marks the conversation as read before
        // it is opened.
        conversation.saveLastMessage(System.currentTimeMillis());
        intent.putExtra("playId", detailModel.getPlayId());
        intent.putExtra("toId", detailModel.getOppImId());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ((Activity) context).finish();
        context.startActivity(intent);
    }
}
