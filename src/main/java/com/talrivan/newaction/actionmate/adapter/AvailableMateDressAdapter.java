/*
 * Binds each AvailableMateDressModel to a row showing its image, count and price, and wires a
 * choose button. The button's effect depends on the hosting Context: AvailableMateDressActivity
 * receives the chosen model through onChooseDress, ActionMateActivity only shows a toast, and any
 * other host ignores the click.
 */
package com.talrivan.newaction.actionmate.adapter;

import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.talrivan.newaction.actionmate.ActionMateActivity;
import com.talrivan.newaction.actionmate.AvailableMateDressActivity;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class AvailableMateDressAdapter extends CommonAdapter<AvailableMateDressModel> {

    public AvailableMateDressAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final AvailableMateDressModel model) {
        //显示信物
        ImageView img_dress = holder.getView(R.id.dress_image);
        // The URL goes to Glide unchecked, so a null URL leaves the result to Glide.
        Glide.with(mContext)
                .load(model.dressImageUrl)
                .into(img_dress);
        //显示数量
        holder.setText(R.id.tv_count, "数量:"+model.count);
        //显示价格
        holder.setText(R.id.tv_price, "售价:"+model.price+"A钻");

        //选择按钮
        Button btn_choose = holder.getView(R.id.btn_choose);
        // The listener captures this row's model, so onChooseDress receives exactly the item whose
        // button was pressed.
        btn_choose.setOnClickListener(v->{
            //如果是可用信物页面
            if(mContext instanceof  AvailableMateDressActivity){
                ((AvailableMateDressActivity) mContext).onChooseDress(model);
            }else if(mContext instanceof ActionMateActivity){
                ToastUtils.makeToast("请从我的AC-Mate进行操作");
            }
        });
    }
}
