/*
 * Binds each blacklist entry's avatar and nickname into a row and turns a tap on the row's remove
 * button into a callback. The listener is read at click time, so setListener can be called before
 * or after rows are bound, and taps do nothing until one is set.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.BlackListVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class BlackListAdapter extends CommonAdapter<BlackListVo> {

    public BlackListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    private OnBlackListAdapterListener listener;
    @Override
    public void convert(ViewHolder holder, final BlackListVo item) {
        holder.loadImage(R.id.img_avatar,item.getDefriend_avatar());
        holder.setText(R.id.tv_username,item.getDefriend_nickname());
        Button btn_remove_from_black_list = holder.getView(R.id.btn_remove_from_black_list);
        btn_remove_from_black_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The item passed is the one captured when this row was last bound, so a
                    // recycled row reports the entry it currently shows.
                    listener.onRemoveFromBlackList(item);
                }
            }
        });
    }

    public interface OnBlackListAdapterListener {
        void onRemoveFromBlackList(BlackListVo blackListVo);
    }

    public void setListener(OnBlackListAdapterListener listener) {
        this.listener = listener;
    }
}
