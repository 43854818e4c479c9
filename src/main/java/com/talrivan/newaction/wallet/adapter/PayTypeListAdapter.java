/*
 * Binds each PayTypeVo into a row of the layout passed to the constructor, writing only its name
 * into tv_name; the rows themselves are managed by CommonAdapter.
 */
package com.talrivan.newaction.wallet.adapter;

import android.content.Context;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.vo.PayTypeVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Pay types offered in the charge dialog, one name per row.
 */
public class PayTypeListAdapter extends CommonAdapter<PayTypeVo> {

    public PayTypeListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PayTypeVo item) {
        holder.setText(R.id.tv_name, item.name, "");
    }
}
