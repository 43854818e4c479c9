/*
 * Binds the main content of a feed entry: the poster's avatar and VIP-styled name, an optional
 * role avatar and name, the formatted feed text, the post time and the action name. Tapping the
 * action name opens DramasDetailsActivity for the feed's action_id. Tapping the avatar opens
 * UserHomepageActivity for member_id. The action-name listener is attached once in the constructor
 * and reads mFeed, the feed from the most recent setShow call.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.DramasDetailsActivity;
import com.talrivan.newaction.legacy.message.db.ActionMessage;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.userstory.SelfActFeed;
import com.talrivan.newaction.utils.ActionUtils;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

public class SelfActFeedContentViewHolder extends RecyclerView.ViewHolder {

    private final CircleImageView userAvatarL;
    private final CircleImageView roleAvatarL;
    private final VipTextView userNicknameL;
    private final TextView roleNameL;
    private final LinearLayout llActionNameTrue;
    private final TextView tvActionNameTrue;
    private final TextView tvContent;
    private final TextView tvPostTime;
    private final View icon_play_act;

    /**
     * Set by setShow and null until the first bind, which the action-name click checks before
     * starting an activity.
     */
    private SelfActFeed mFeed;

    public SelfActFeedContentViewHolder(View itemView) {
        super(itemView);

        llActionNameTrue = (LinearLayout) itemView.findViewById(R.id.ll_action_name_true);
        tvActionNameTrue = itemView.findViewById(R.id.tv_action_name_true);

        userAvatarL = itemView.findViewById(R.id.user_avatar_l);
        roleAvatarL = itemView.findViewById(R.id.role_avatar_l);
        userNicknameL = itemView.findViewById(R.id.user_nickname_l);
        roleNameL = itemView.findViewById(R.id.role_name_l);
        tvContent = itemView.findViewById(R.id.tv_content);

        tvPostTime = itemView.findViewById(R.id.tv_post_time);
        icon_play_act = itemView.findViewById(R.id.icon_play_act);

        // Registered once here, not on each bind, so it must look up the current feed through
        // mFeed when clicked.
        llActionNameTrue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFeed != null){
                    Intent intent = new Intent(v.getContext(), DramasDetailsActivity.class);
                    intent.putExtra("actionId", mFeed.action_id);
                    v.getContext().startActivity(intent);
                }

            }
        });

    }

    public void setShow(SelfActFeed feed){
        // Stored so the constructor's click handler opens this feed's action.
        mFeed = feed;

        tvActionNameTrue.setText(feed.action_name);

        // The avatar listener is replaced on every bind and captures this feed. A tap therefore
        // opens the homepage for the member_id of the row as currently shown.
        loadImage(feed.member_avatar,userAvatarL);
        // 用户点击头像跳转到个人主页
        userAvatarL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(tvContent.getContext(), UserHomepageActivity.class);
                intent.putExtra("userid", feed.member_id);
                tvContent.getContext().startActivity(intent);
            }
        });
        loadImage(feed.getRole_avatar(),roleAvatarL);
        userNicknameL.setText(feed.member_name);

        // A role_id of zero or less means no role, so the play icon, role avatar and role name are
        // hidden. Any positive id shows them again, which a recycled row needs.
        if (feed.role_id <= 0){
            icon_play_act.setVisibility(View.GONE);
            roleAvatarL.setVisibility(View.GONE);
            roleNameL.setVisibility(View.GONE);
        }else{
            icon_play_act.setVisibility(View.VISIBLE);
            roleAvatarL.setVisibility(View.VISIBLE);
            roleNameL.setVisibility(View.VISIBLE);
        }

        roleNameL.setText(feed.role_name);

        // ActionUtils turns the feed text into a SpannableStringBuilder using fixed direction and
        // speaker arguments. The result is set as SPANNABLE to keep its spans.
        SpannableStringBuilder spannable = ActionUtils.getChatMessageForWorks(itemView.getContext(), feed.feed_content, ActionMessage.Direct.RECEIVE, ActionMessage.WhoSpeak.ACTOR, false);
        tvContent.setText(spannable,TextView.BufferType.SPANNABLE);

        tvPostTime.setText(DateTimeUtil.getLatestTimeByTimeStr(feed.create_time));
    }

    public void loadImage(String path, ImageView iv){
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default);
        Glide.with(itemView.getContext())
                .load(path)
                .apply(options)
                .into(iv);
    }

}
