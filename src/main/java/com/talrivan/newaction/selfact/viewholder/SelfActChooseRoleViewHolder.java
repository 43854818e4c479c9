/*
 * Binds a SelfActChooseRoleVo to a row, loading the avatar with Glide and forwarding taps to the
 * chooser's listener.
 */
package com.talrivan.newaction.selfact.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.selfact.view.SelfActChooseRoleView;
import com.talrivan.newaction.selfact.vo.SelfActChooseRoleVo;

import tech.selretra.action.R;

/**
 * 自戏选角色列表的一行：角色头像和名字，点击即选中该角色
 */
public class SelfActChooseRoleViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imgAvatar;
    private final TextView tvRoleName;
    /**
     * The listener is read at tap time, so it may be set before or after setShow; with none set,
     * taps do nothing.
     */
    private SelfActChooseRoleView.OnSelfActChooseListener listener;

    public SelfActChooseRoleViewHolder(View itemView) {
        super(itemView);
        imgAvatar = itemView.findViewById(R.id.img_avatar);
        tvRoleName = itemView.findViewById(R.id.tv_role_name);
    }

    public void setListener(SelfActChooseRoleView.OnSelfActChooseListener listener) {
        this.listener = listener;
    }

    public void setShow(final SelfActChooseRoleVo vo) {
        // dontAnimate stops a fade-in when recycled rows reload. The default icon shows until the
        // image arrives.
        RequestOptions options = new RequestOptions().dontAnimate().placeholder(R.drawable.icon_default);
        Glide.with(itemView.getContext())
                .load(vo.getRole_avatar())
                .apply(options)
                .into(imgAvatar);
        tvRoleName.setText(vo.getRole_name());
        // A new click listener is installed on every bind and captures this vo, so a recycled row
        // reports the role it currently shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRoleChecked(vo);
                }
            }
        });
    }
}
