/*
 * Fills one consumption row per ConsumeHistoryVO through the ViewHolder's text setters.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ConsumeHistoryVO;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Diamond consumption records: what the diamonds were spent on, how many, and when.
 */
public class CosumeListAdapter extends CommonAdapter<ConsumeHistoryVO> {

    public CosumeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ConsumeHistoryVO item) {
        holder.setText(R.id.tv_content, item.remark, "");
        // The minus sign comes from this line and not from the data, so diamond_amount 15 shows
        // -15A钻.
        holder.setText(R.id.tv_diamond_count, "-" + item.diamond_amount + "A钻");
        holder.setText(R.id.tv_time, item.create_time, "");
    }
}
