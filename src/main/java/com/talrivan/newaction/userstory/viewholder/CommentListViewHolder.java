/*
 * Binds one comment row: the commenter's avatar, nickname with VIP styling, post time, message
 * text, and a reply header when the comment answers someone. The adapter calls setShow for each
 * position, and loadImage fetches the avatar through Glide. Rows are recycled, so each bind
 * reassigns every field.
 */
package com.talrivan.newaction.userstory.viewholder;

import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.userstory.SelfActComment;
import com.talrivan.newaction.utils.DateTimeUtil;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.VipTextView;

import tech.selretra.action.R;

public class CommentListViewHolder extends RecyclerView.ViewHolder {

    private final CircleImageView imgAvatar;
    private final VipTextView tvNickname;
    private final TextView tvPostTime;
    private final TextView tvCommentContent;
    private final LinearLayout layout_reply_pre;
    private final TextView tv_reply_nickname;

    public CommentListViewHolder(View itemView) {
        super(itemView);

        imgAvatar = itemView.findViewById(R.id.img_avatar);
        tvNickname = itemView.findViewById(R.id.tv_nickname);
        tvPostTime = itemView.findViewById(R.id.tv_post_time);
        tvCommentContent = itemView.findViewById(R.id.tv_comment_content);
        layout_reply_pre = itemView.findViewById(R.id.layout_reply_pre);
        tv_reply_nickname = itemView.findViewById(R.id.tv_reply_nickname);
    }

    public void setShow(SelfActComment comment){

        loadImage(comment.member_avatar,imgAvatar);

        tvNickname.setShow(comment.member_nickname,comment.isVip);

        tvPostTime.setText(DateTimeUtil.getLatestTimeByTimeStr(comment.create_time));

        tvCommentContent.setText(comment.comment);
        // The comment text goes through SmileUtils to get a Spannable. It is set with the
        // SPANNABLE buffer type so its spans are kept.
        Spannable spannableStringBuilder = SmileUtils.getSmiledText(itemView.getContext(), comment.comment);
        tvCommentContent.setText(spannableStringBuilder,
                TextView.BufferType.SPANNABLE);

        // A non-zero reply_id marks a reply, so the header naming the replied-to member is shown.
        // Zero hides the header with GONE, which also clears a header left over from a recycled
        // row.
        if (comment.reply_id != 0) {
            layout_reply_pre.setVisibility(View.VISIBLE);
            tv_reply_nickname.setText(comment.reply_name);
        } else {
            layout_reply_pre.setVisibility(View.GONE);
        }
    }

    public void loadImage(String path, ImageView iv){
        // dontAnimate skips Glide's transition, and the default icon is shown until the image
        // loads.
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default);
        Glide.with(itemView.getContext())
                .load(path)
                .apply(options)
                .into(iv);
    }

}
