/*
 * Shows each purchasable package's title and price and sends a tap on its buy button to the
 * hosting screen, which is picked by checking the adapter's context type.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.widget.TextView;

import com.talrivan.newaction.im.OpenMessageSendActivity;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.activity.OpenMessageSyncActivity;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class MessageSyncBuyListAdapter extends CommonAdapter<MessageSyncBuyListModel> {
    public MessageSyncBuyListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final MessageSyncBuyListModel model) {
        holder.setText(R.id.title, model.getTitle());
        // The raw price value is shown with a unit character appended, e.g. 30 is shown as 30
        // followed by that character.
        holder.setText(R.id.tv_price, model.getPrice() + "钻");
        //立即购买
        TextView tvBuy = holder.getView(R.id.tv_buy);
        tvBuy.setOnClickListener(v -> {
            // Only these two activity types are handled, and with any other context the tap is
            // silently ignored. The adapter must therefore be created with one of them as its
            // context.
            if (mContext instanceof OpenMessageSyncActivity) {
                ((OpenMessageSyncActivity) mContext).buyMessageSync(model);
            } else if (mContext instanceof OpenMessageSendActivity) {
                ((OpenMessageSendActivity)mContext).buyMessageSend(model);
            }
        });
    }
}
