/*
 * Binds each MyVipRoleListVo to a row by loading its avatar into img_avatar and hiding
 * view_delete; every other field is ignored.
 */
package com.talrivan.newaction.recruite.adapter;

import android.content.Context;
import android.view.View;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.MyVipRoleListVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

/**
 * Role avatars to pick from for a recruit: the avatar only, without the delete control of the
 * VIP role list that shares the row layout.
 */
public class RoleSelectAdapter extends CommonAdapter<MyVipRoleListVo> {

    public RoleSelectAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MyVipRoleListVo item) {
        holder.loadImage(R.id.img_avatar, item.getAvatar());
        // Hiding happens on every bind, so a recycled row never shows the control.
        holder.getView(R.id.view_delete).setVisibility(View.GONE);
    }
}
