/*
 * Builds each row of a reply list from the ReplyModel items held by the BasicAdapter base. getView
 * reuses or inflates the row, then fills in the author's name, the time and the avatar, and builds
 * the reply text. A reply addressed to another user (toUid above zero) is formatted through a
 * string resource with the target's nickname tinted, then passed through SmileUtils. Any other
 * reply passes its content straight through SmileUtils. Tapping the avatar opens the author's
 * homepage.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.ReplyModel;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.utils.SmileUtils;
import com.talrivan.newaction.widget.RoundImageView;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.List;

import tech.selretra.action.R;

public class ReplyAdapter extends BasicAdapter {

    public ReplyAdapter(Context cxt, List<ReplyModel> datas) {
        super(cxt, datas);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Inflating with a null parent means the layout's root layout attributes are not
            // applied against a parent.
            convertView = mInflater.inflate(R.layout.item_reply, null);
        }
        final ReplyModel vo = (ReplyModel) getItem(position);
        RoundImageView avatar_ImageView = CommonViewHolder.get(convertView, R.id.avatar_ImageView);
        TextView time_moment = CommonViewHolder.get(convertView, R.id.time_moment);
        TextView name_TextView = CommonViewHolder.get(convertView, R.id.name_TextView);

        TextView reply_textView = CommonViewHolder.get(convertView, R.id.reply_textView);

        // A new listener is set on every bind, so a recycled row always opens the homepage of the
        // reply now shown, passing its uid under the "userid" extra.
        avatar_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent();
                i.setClass(cxt, UserHomepageActivity.class);
                i.putExtra("userid", vo.getUid());
                cxt.startActivity(i);

            }
        });

        name_TextView.setText(vo.getNickname());
        time_moment.setText(vo.getFormatTime());

        Spannable span = null;
        if (vo.getToUid() > 0) {
            String chatContent = String.format(cxt.getString(R.string.reply_msg1), vo.getToNickname(), vo.getContent());
            SpannableStringBuilder builder = new SpannableStringBuilder(chatContent);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(cxt.getResources().getColor(R.color.color_gray_dark));
            // Only the first occurrence of the nickname is tinted. For a nickname "Ann" found at
            // index 2, the span covers 2 to 5. If the nickname is absent, start is -1 and no span
            // is added.
            int start = chatContent.indexOf(vo.getToNickname());
            int end = start + vo.getToNickname().length();
            if (start != -1) {
                // SPAN_EXCLUSIVE_INCLUSIVE makes text inserted right after the nickname take the
                // color as well, but not text inserted before it.
                builder.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            span = SmileUtils.getSmiledText(cxt, builder);
        } else {
            span = SmileUtils.getSmiledText(cxt, vo.getContent());
        }

        // BufferType.SPANNABLE keeps the spans, the nickname tint and the smiley images, when the
        // text is set.
        reply_textView.setText(span, TextView.BufferType.SPANNABLE);

        Glide.with(cxt)
                .load(vo.getAvatar())
                .apply(new RequestOptions().placeholder(R.drawable.icon_default_loading_common).dontAnimate())
                .into(avatar_ImageView);


        return convertView;
    }
}
