/*
 * Fills one ranked row per PiaofangSenderVo through CommonAdapter. convert binds the sender
 * fields, and handlerPositionUi writes the rank from the row index, so the order of the list
 * decides the ranks.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;

import com.talrivan.newaction.commons.widgets.GenderImageView;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Gift senders ranked by the box office they gave: rank, avatar, gender, nickname and amount. Type
 * 1 labels the amount as box office ("票房"); other types show the number alone.
 */
public class UserPiaofangSenderAdapter extends CommonAdapter<PiaofangSenderVo> {

    /**
     * Fixed at construction; only the value 1 adds the box office label.
     */
    private final int type;

    public UserPiaofangSenderAdapter(Context context, int type, int layoutId) {
        super(context, layoutId);
        this.type = type;
    }

    @Override
    public void convert(ViewHolder holder, PiaofangSenderVo item) {
        holder.loadImage(R.id.img_avatar, item.sender_avatar);
        holder.setText(R.id.tv_nickname, item.sender_nickname, "");
        GenderImageView gender = holder.getView(R.id.icon_gender);
        gender.setShow(item.sender_gender);
        // Example: box_office 120 shows "120票房" when type is 1 and "120" otherwise.
        holder.setText(R.id.tv_piaofang_count, type == 1 ? item.box_office + "票房" : String.valueOf(item.box_office));
    }

    /**
     * Rank is the row's place in the list, from 1.
     */
    @Override
    public void handlerPositionUi(int position, ViewHolder viewHolder) {
        // Row index 0 shows "NO.1"; the data's own order is trusted for the ranking.
        viewHolder.setText(R.id.tv_rank, "NO." + (position + 1));
    }
}
