/*
 * Shows each role's avatar, and in edit mode also a delete control whose tap goes to a listener
 * typed by the role list view. Edit mode is a plain flag read during binding. After calling
 * setInEditMode, the caller must refresh the list before visible rows show or hide the control.
 */
package com.talrivan.newaction.vip.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.view.MyVipRoleListView;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class MyVipRoleListAdapter extends CommonAdapter<MyVipRoleListVo> {

    public MyVipRoleListAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    private boolean inEditMode;
    private MyVipRoleListView.OnMyVipRoleListViewListener listener;
    @Override
    public void convert(ViewHolder holder, final MyVipRoleListVo item) {
        holder.loadImage(R.id.img_avatar,item.getAvatar());
        ViewGroup view_delete = holder.getView(R.id.view_delete);
        // GONE rather than INVISIBLE, so the hidden control takes up no space outside edit mode.
        view_delete.setVisibility(isInEditMode()?View.VISIBLE:View.GONE);
        view_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteVipRole(item);
                }
            }
        });
    }

    public boolean isInEditMode() {
        return inEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.inEditMode = inEditMode;
    }

    public void setListener(MyVipRoleListView.OnMyVipRoleListViewListener listener) {
        this.listener = listener;
    }
}
