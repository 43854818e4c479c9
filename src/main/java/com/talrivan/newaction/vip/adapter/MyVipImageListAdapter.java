/*
 * Gives every image row a fixed height derived from the screen width, loads the picture with a
 * loading placeholder, and reports taps on the delete control to a listener. Both heights are
 * computed once in the constructor and shared by all rows, so a later change in display width is
 * not picked up by an existing adapter.
 */
package com.talrivan.newaction.vip.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.MyVipImageListVo;
import com.talrivan.newaction.widget.ViewHolder;

import tech.selretra.action.R;

public class MyVipImageListAdapter extends CommonAdapter<MyVipImageListVo> {

    public MyVipImageListAdapter(Context context, int layoutId) {
        super(context, layoutId);

        DisplayMetrics dm = new DisplayMetrics();
        // The cast requires an Activity as the context, and any other Context throws
        // ClassCastException here.
        WindowManager wm = ((Activity) context).getWindowManager();
        wm.getDefaultDisplay().getMetrics(dm);
        // Screen width minus a space_m margin on each side; for example, a width of 1080 with
        // space_m at 30 gives 1020.
        height = dm.widthPixels - context.getResources().getDimensionPixelSize(R.dimen.space_m) * 2;
        // The container is made space_8 taller than the image, which leaves that much extra room
        // in the row.
        height2 = height + context.getResources().getDimensionPixelSize(R.dimen.space_8);
    }

    private final int height;
    private final int height2;
    private OnMyVipImageAdapterListener listener;

    @Override
    public void convert(ViewHolder holder, final MyVipImageListVo item) {

        ViewGroup layout_vip = holder.getView(R.id.layout_vip);
        // The changed params are set back on the view so that it requests a new layout with the
        // new height.
        layout_vip.getLayoutParams().height = height2;
        layout_vip.setLayoutParams(layout_vip.getLayoutParams());

        ImageView img_vip = holder.getView(R.id.img_vip);
        img_vip.getLayoutParams().height = height;
        img_vip.setLayoutParams(img_vip.getLayoutParams());

        holder.loadImage(R.id.img_vip, item.getAction_img(),R.drawable.bg_loading_big_image);
        ViewGroup icon_delete_img = holder.getView(R.id.icon_delete_img);
        icon_delete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteImageClick(item);
                }
            }
        });
    }

    public interface OnMyVipImageAdapterListener {
        void onDeleteImageClick(MyVipImageListVo item);
    }

    public void setListener(OnMyVipImageAdapterListener listener) {
        this.listener = listener;
    }
}
