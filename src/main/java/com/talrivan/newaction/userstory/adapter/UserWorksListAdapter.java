/*
 * Binds one work entry per row. Each row has a left side for the posting member, who may be
 * playing a role, the feed text, an optional right side for the other player and role, and
 * comment, like and tipping counts. Each branch sets the visibility of every view it toggles in
 * both directions, so a recycled row does not keep a previous item's layout. Avatar taps open
 * UserHomepageActivity with the tapped user's id under "userid".
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.widget.ViewHolder;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

public class UserWorksListAdapter extends CommonAdapter<UserWorksVo> {

    public UserWorksListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(ViewHolder helper, UserWorksVo item) {
        helper.loadImage(R.id.user_avatar_l, item.member_avatar);
        // The left avatar always opens the member's homepage, and the handler is replaced on every
        // bind so it follows the current item.
        helper.getView(R.id.user_avatar_l).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserHomepageActivity.class);
                intent.putExtra("userid", item.member_id);
                mContext.startActivity(intent);
            }
        });
        // A role_id of zero or below means the member posted without a role, so the role name, the
        // role avatar and the play icon are hidden.
        if (item.role_id <= 0) {
            helper.setText(R.id.role_name_l, item.member_name);
            helper.getView(R.id.role_avatar_l).setVisibility(View.GONE);
            helper.getView(R.id.icon_play_act).setVisibility(View.GONE);
            helper.getView(R.id.role_name_l).setVisibility(View.GONE);
            helper.loadImage(R.id.role_avatar_l, item.member_avatar);
        } else {
            helper.getView(R.id.role_name_l).setVisibility(View.VISIBLE);
            helper.getView(R.id.role_avatar_l).setVisibility(View.VISIBLE);
            helper.getView(R.id.icon_play_act).setVisibility(View.VISIBLE);
            helper.setText(R.id.role_name_l, item.role_name);
            helper.loadImage(R.id.role_avatar_l, item.getRoleAvatar());
        }

        VipTextView vipTextView = helper.getView(R.id.user_nickname_l);
        vipTextView.setShow(item.member_name, item.isvip);

        helper.setText(R.id.tv_content, (item.feed_content));
        TextView textView = helper.getView(R.id.tv_content);

        // Replaces the text set just above with the formatted message from ActionUtils, rendered
        // as a received actor message; SPANNABLE keeps its spans.
        textView.setText(ActionUtils.getChatMessageForWorks(mContext, item.feed_content,
                ActionMessage.Direct.RECEIVE, ActionMessage.WhoSpeak.ACTOR, false), TextView.BufferType.SPANNABLE);


        // feed_type 2 hides the whole right side, six views, leaving a single-sided entry; any
        // other type shows it.
        if (item.feed_type == 2) {
            helper.getView(R.id.tv_action_name).setVisibility(View.GONE);
            helper.getView(R.id.role_name_r).setVisibility(View.GONE);
            helper.getView(R.id.role_avatar_r).setVisibility(View.GONE);
            helper.getView(R.id.player_name_r).setVisibility(View.GONE);
            helper.getView(R.id.player_avatar_r).setVisibility(View.GONE);
            helper.getView(R.id.icon_play_act_2).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.player_name_r).setVisibility(View.VISIBLE);
            helper.getView(R.id.player_avatar_r).setVisibility(View.VISIBLE);
            helper.getView(R.id.icon_play_act_2).setVisibility(View.VISIBLE);

            VipTextView vipTextView2 = helper.getView(R.id.player_name_r);

            // When the other player's name is hidden, the name shows a fixed label without VIP
            // styling and the avatar shows a placeholder drawable. Its click is cleared so that
            // user's homepage cannot be opened.
            if (item.hideOtherName()) {
                vipTextView2.setShow("匿名戏友",false);
                ImageView testImageView = helper.getView(R.id.player_avatar_r);
                testImageView.setOnClickListener(null);
                testImageView.setImageResource(R.drawable.icon_hide_avatar);
            }
            else {
                vipTextView2.setShow(item.other_player_name, item.other_isvip);
                helper.loadImage(R.id.player_avatar_r, item.other_player_avatar);

                // This listener is set only in the visible-name branch, and the hidden branch
                // clears it, so a recycled avatar never keeps a stale target.
                helper.getView(R.id.player_avatar_r).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, UserHomepageActivity.class);
                        intent.putExtra("userid", item.other_player_id);
                        mContext.startActivity(intent);
                    }
                });
            }
            helper.getView(R.id.role_name_r).setVisibility(View.VISIBLE);
            helper.getView(R.id.role_avatar_r).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_action_name).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_action_name, item.action_name);
            helper.setText(R.id.role_name_r, item.other_role_name);
            helper.loadImage(R.id.role_avatar_r, item.getOtherRoleAvatar());
        }
        helper.setText(R.id.tv_comment_count, "" + item.comment_count);
        helper.setText(R.id.tv_like_count, "" + item.like_count);
        helper.setText(R.id.tv_diamond_count, "" + item.tipping_count);

        // A tipping count of zero hides the diamond count entirely instead of showing 0.
        if (item.tipping_count == 0) {
            helper.getView(R.id.tv_diamond_count).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.tv_diamond_count).setVisibility(View.VISIBLE);
        }
    }
}
