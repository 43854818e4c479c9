/*
 * Binds received-gift records to rows showing the sender's avatar and name, the gift name and
 * image, and the time. The avatar's click handler is set on every bind and captures that row's
 * item. It therefore opens UserHomepageActivity for the sender currently shown, passing sender_id
 * under the "userid" extra.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.content.Intent;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.wallet.vo.GiftMessageVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Received gifts: who sent which gift and when. Tapping the sender's avatar opens the sender's
 * homepage.
 */
public class GiftMessageAdapter extends CommonAdapter<GiftMessageVo> {

    public GiftMessageAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final GiftMessageVo item) {
        holder.loadImage(R.id.img_avatar, item.sender_avatar);
        holder.setText(R.id.tv_nickname, item.sender_nickname, "");
        // A null gift name leaves just 送给你, where plain string concatenation would give 送给你null.
        holder.setText(R.id.tv_content, "送给你" + (item.gift_name == null ? "" : item.gift_name));
        holder.loadImage(R.id.img_gift, item.gift_img);
        holder.setText(R.id.tv_time, item.create_time, "");
        holder.getView(R.id.img_avatar).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, UserHomepageActivity.class);
            // The item was captured when this row was last bound, so a reused row opens the sender
            // it currently shows.
            intent.putExtra("userid", item.sender_id);
            mContext.startActivity(intent);
        });
    }
}
