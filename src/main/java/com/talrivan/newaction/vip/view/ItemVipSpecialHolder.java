/*
 * Binds one privilege entry into a list row: the constructor looks up the icon and label views
 * once, and setShow writes the entry's name to the label and hands its icon address to Glide
 * through loadImage.
 */
package com.talrivan.newaction.vip.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.vip.vo.VipSpecialVo;

import tech.selretra.action.R;

/**
 * VIP特权的ViewHolder
 */

public class ItemVipSpecialHolder extends RecyclerView.ViewHolder {

    private final ImageView img_vip_special;
    private final TextView tv_vip_special;

    public ItemVipSpecialHolder(View itemView) {
        super(itemView);
        img_vip_special = itemView.findViewById(R.id.img_vip_special);
        tv_vip_special = itemView.findViewById(R.id.tv_vip_special);
    }

    /**
     * 往ViewHolder中填充信息
     * @param vo, VipSpecialVo
     */
    public void setShow(VipSpecialVo vo) {
        tv_vip_special.setText(vo.getPrivilege_name());
        Context context = img_vip_special.getContext();
        // The loading drawable is shown in the icon until Glide delivers the image, which also
        // hides the old picture when a row is reused for another entry.
        loadImage(context, vo.getPrivilege_icon(), img_vip_special, R.drawable.icon_loading_image);
    }

    /**
     * 使用Glide加载图片
     */
    public void loadImage(Context context, String url, ImageView imageView, int drawableId) {
        // dontAnimate turns off Glide's fade-in, so the image replaces the placeholder at once.
        RequestOptions options = new RequestOptions().
                dontAnimate().
                placeholder(drawableId);
        Glide.with(context).load(url).apply(options).into(imageView);
    }
}
