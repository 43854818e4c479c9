/*
 * Binds one play row. It fills the left role's name, avatar and nickname, with placeholders when
 * they are empty, and the right role's avatar. It then builds the preview line and unread badge
 * from the conversation for the item's playId. A saved draft for that play takes the preview line
 * ahead of the latest message.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.manager.DraftsManger;
import com.talrivan.newaction.legacy.message.db.ActionConversation;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.legacy.message.manager.ActionConversationManager;
import com.talrivan.newaction.legacy.models.AcplayModel;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class AcPlayAdapter extends CommonAdapter<AcplayModel> {


    public AcPlayAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, AcplayModel item) {
        // A null item leaves the recycled row showing whatever it was bound to before.
        if(item == null){
            return;
        }

        // An empty actor name shows the self-choose string; getActorL must not return null,
        // because isEmpty is called on it.
        if (item.getActorL().isEmpty())
            holder.setText(R.id.role_name, mContext.getString(R.string.opp_self_choose));
        else holder.setText(R.id.role_name, item.getActorL());

        // An empty left avatar shows the local recruiting icon instead of loading a URL.
        if (item.getAvatorL().isEmpty())
            holder.setImageResource(R.id.role_avatar, R.drawable.icon_self_recruiting);

        else
            holder.setImageForUrl(R.id.role_avatar, item.getAvatorL());
        holder.setImageForUrl(R.id.me_role_avatar, item.getAvatorR());
        TextView nickname = (TextView) holder.getView(R.id.nickname);
        TextView latestMessage = (TextView) holder.getView(R.id.latest_message);
        TextView unreadNum = (TextView) holder.getView(R.id.unread_count);
        // TextUtils.isEmpty treats null and empty alike, and both cases show the recruiting string
        // after the "- " prefix.
        if (TextUtils.isEmpty(item.getNicknameL()))
            nickname.setText("- " + mContext.getString(R.string.recruiting));
        else
            nickname.setText("- " + item.getNicknameL());

        ActionConversation actionConversation = ActionConversationManager.getInstance().getActionConversation(item.getPlayId());

        ActionMessage message = actionConversation.getLatestMessage();

        String s = DraftsManger.getInstance().getTxt(item.getPlayId());

        // With no latest message the badge is hidden, and with no draft either, the null message
        // is passed to getMessageDigest.
        if (message == null) {
            unreadNum.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(s)) {
                latestMessage.setText(SmileUtils.getDraftsText(mContext, s));
            } else {
                latestMessage.setText(ActionUtils.getMessageDigest(message, mContext));
            }
        } else {
            if (!TextUtils.isEmpty(s)) {
                latestMessage.setText(SmileUtils.getDraftsText(mContext, s));
            } else {
                // The time passed to getLatestTime is msgTime divided by 1000, and it is shown in
                // brackets in front of the preview.
                String messageTime = DateTimeUtil.getLatestTime(message.getMsgTime() / 1000);
                if (message.getType() == ActionMessage.Type.TXT) {
                    // Text bodies go through getSmiledText and are set as spannable; other types
                    // show the digest from ActionUtils.
                    latestMessage.setText(SmileUtils.getSmiledText(mContext, "[" + messageTime + "] " + message.getMsgbody()),
                            TextView.BufferType.SPANNABLE);
                } else {
                    latestMessage.setText("[" + messageTime + "] " + ActionUtils.getMessageDigest(message, mContext));
                }
            }
            // The badge shows only when the count is above 0, and counts above 99 are capped.
            // Example: 150 gives "99+" and 42 gives "42".
            unreadNum.setVisibility(actionConversation.getUnreadMsgCount() > 0 ? View.VISIBLE : View.GONE);
            if (actionConversation.getUnreadMsgCount() > 99) {
                unreadNum.setText("99+");
            } else {
                unreadNum.setText("" + actionConversation.getUnreadMsgCount());
            }
        }

    }

}
