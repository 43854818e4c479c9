/*
 * Binds diamond packages to rows and passes buy taps to the one listener set by the owning screen.
 * Each convert call attaches a new click handler that captures that row's item, so a reused row
 * reports the package it currently shows.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Diamond packages in the wallet: "par" diamonds, the free bonus when there is one, and a buy
 * button that reports the package to the OnBuyClickListener.
 */
public class ChargeListAdapter extends CommonAdapter<ChargeItemVo> {

    public interface OnBuyClickListener {
        void onBuyClick(ChargeItemVo vo);
    }

    /**
     * May stay null, and then buy taps do nothing.
     */
    private OnBuyClickListener onBuyClickListener;

    public ChargeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }

    @Override
    public void convert(ViewHolder holder, final ChargeItemVo item) {
        // par 60 shows 60个A钻.
        holder.setText(R.id.tv_name, item.par + "个A钻");
        TextView free = holder.getView(R.id.tv_content);
        // A bonus of 0 hides the line, so "赠送0个A钻" never shows.
        free.setVisibility(item.free > 0 ? View.VISIBLE : View.GONE);
        // The text is set even when the line is hidden, so free 10 reads 额外赠送10个A钻.
        free.setText("额外赠送" + item.free + "个A钻");
        holder.getView(R.id.tv_buy).setOnClickListener(v -> {
            if (onBuyClickListener != null) {
                onBuyClickListener.onBuyClick(item);
            }
        });
    }
}
