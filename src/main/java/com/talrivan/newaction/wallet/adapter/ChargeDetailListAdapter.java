/*
 * Fills one recharge row per ChargeDetailVo through the ViewHolder's text setters.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ChargeDetailVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Recharge records: amount paid, diamonds received and the time of the order.
 */
public class ChargeDetailListAdapter extends CommonAdapter<ChargeDetailVo> {

    public ChargeDetailListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, ChargeDetailVo item) {
        // Numbers are joined in as they are: order_amount 6 and diamond_amount 60 show 充值6元 and
        // +60A钻.
        holder.setText(R.id.tv_content, "充值" + item.order_amount + "元");
        holder.setText(R.id.tv_diamond_count, "+" + item.diamond_amount + "A钻");
        // Uses the setText overload that takes a second string, passed here as empty.
        holder.setText(R.id.tv_time, item.create_time, "");
    }
}
