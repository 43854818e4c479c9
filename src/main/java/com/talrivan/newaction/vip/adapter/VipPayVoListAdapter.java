/*
 * Renders each paid plan with its level name and current price, its original price struck through,
 * and a button whose tap goes to the listener type of the user info view. Both prices are
 * formatted by a StringUtils helper before the yuan suffix is added.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.view.UserVipInfoView;
import com.talrivan.newaction.vip.vo.VipPayVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class VipPayVoListAdapter extends CommonAdapter<VipPayVo> {

    public VipPayVoListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    private UserVipInfoView.OnUserVipInfoViewListener listener;
    @Override
    public void convert(ViewHolder holder, final VipPayVo item) {
        // The level name and the formatted price are joined with no separator between them.
        holder.setText(R.id.tv_price,item.getLevel_name()+ StringUtils.getMaxTwoPointStr(item.getCurrent_price())+"元");

        TextView tv_original_price = holder.getView(R.id.tv_original_price);
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // setFlags replaces the whole flag set, so strike-through and anti-aliasing have to be
        // passed together in one call, and any other flag on this paint is cleared.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线 + 抗锯齿
        tv_original_price.setText(StringUtils.getMaxTwoPointStr(item.getOriginal_price())+"元");

        TextView tv_buy = holder.getView(R.id.tv_buy);
        tv_buy.setText("使用");
        tv_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onBuyVipClick(item);
                }
            }
        });
    }

    public void setListener(UserVipInfoView.OnUserVipInfoViewListener listener) {
        this.listener = listener;
    }
}
