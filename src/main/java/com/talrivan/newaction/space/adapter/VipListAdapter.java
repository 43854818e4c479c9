/*
 * Fills each VIP offer row with its title and its price followed by 钻, and hooks the row's buy
 * button so a tap starts the purchase of that offer in the hosting activity.
 */
package com.talrivan.newaction.space.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.OpenActionVipActivity;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class VipListAdapter extends CommonAdapter<MessageSyncBuyListModel> {

    public VipListAdapter(Context context, int res) {
        super(context, res);
    }

    @Override
    public void convert(ViewHolder holder, MessageSyncBuyListModel item) {
        holder.setText(R.id.title, item.getTitle());
        holder.setText(R.id.tv_price, item.getPrice() + "钻");

        TextView btnBuy = (TextView) holder.getView(R.id.tv_buy);
        // The lambda captures this row's item, so each bind points the button at the current
        // offer; the tap is forwarded only when the adapter's context is an OpenActionVipActivity
        // and does nothing under any other context.
        btnBuy.setOnClickListener( v -> {
            Context currentCtx = mContext;
            if (currentCtx instanceof OpenActionVipActivity) {
                ((OpenActionVipActivity) currentCtx).buyVip(item);
            }
        });
    }
}
