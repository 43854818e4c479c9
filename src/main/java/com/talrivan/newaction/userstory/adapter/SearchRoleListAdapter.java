/*
 * Lists choosable roles with their avatar and name, and forwards a tap on a row's use button to an
 * optional listener, passing that row's role.
 */
package com.talrivan.newaction.userstory.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class SearchRoleListAdapter extends CommonAdapter<SelfActChooseRoleVo> {
    private OnRoleListAdapterListener listener;

    public SearchRoleListAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void convert(ViewHolder helper, SelfActChooseRoleVo item) {
        helper.loadImage(R.id.img_avatar, item.getRole_avatar());
        helper.setText(R.id.tv_role_name, item.getRole_name());
        Button btnUse = helper.getView(R.id.btn_use);
        // The listener field is read at tap time, so it can be set after rows are bound; with none
        // set, the tap does nothing. The handler is replaced on every bind, so a recycled button
        // reports the role now shown.
        btnUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleChosen(item);
                }
            }
        });
    }

    public interface OnRoleListAdapterListener {
        void onRoleChosen(SelfActChooseRoleVo vo);
    }

    public void setListener(OnRoleListAdapterListener listener) {
        this.listener = listener;
    }
}
