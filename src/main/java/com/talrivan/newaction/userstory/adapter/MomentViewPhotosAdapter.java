/*
 * Feeds a moment's photos to a grid, with cell size worked out once in the constructor from the
 * screen width and the photo count. A single landscape photo keeps its aspect ratio, and every
 * other case gets square cells. Each cell loads its image with Glide and opens
 * BigImageViewActivity for that one image on tap.
 */
package com.talrivan.newaction.userstory.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.base.BasicAdapter;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.legacy.models.GalleryItem;
import com.talrivan.newaction.userstory.view.SquareLayout;
import com.talrivan.newaction.utils.DisplayUtil;
import com.talrivan.newaction.widget.lximage.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class MomentViewPhotosAdapter extends BasicAdapter {

    private boolean scrollble;
    private final int maxWidth;
    private final int maxHeight;

    /**
     * ctx must be an Activity, since it is cast to read display metrics, and list must be
     * non-empty, or the width division is by zero.
     */
    public MomentViewPhotosAdapter(Context ctx, List<?> list) {
        super(ctx, list);
        final DisplayMetrics dm = new DisplayMetrics();
        ((Activity) cxt).getWindowManager()
                .getDefaultDisplay().getMetrics(dm);
        if (list.size() <= 3) { //当小于三栏时，由数据的个数确定每块正方区域的宽
            // With one to three photos, the width minus the 2dp gaps between them is split evenly.
            // Example: 2 photos on a 1080 px screen where dip2px gives 6 px: (1080 - 6) / 2 = 537.
            int w = DisplayUtil.dip2px(2, dm.density) * (list.size() - 1);
            maxWidth = (dm.widthPixels - w) / list.size();
        } else {
            // With more than three photos, there are three columns and two gaps.
            int w = DisplayUtil.dip2px(2, dm.density) * 2;
            maxWidth = (dm.widthPixels - w) / 3;
        }
        maxHeight = maxWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views skip inflation; CommonViewHolder.get then looks up the child views.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.image_view,
                    null);
        }
        SquareLayout layout = (SquareLayout) CommonViewHolder
                .get(convertView, R.id.image_ll);

        ImageView imgview = (ImageView) CommonViewHolder.get(
                convertView, R.id.image_view);
        LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) imgview.getLayoutParams();


        final GalleryItem item = (GalleryItem) list.get(position);
        final int width = item.getWidth();
        final int height = item.getHeight();


        // A landscape single photo is scaled to full width. Example: 1000x500 with maxWidth 1074
        // gives height 537. Portrait and square photos get a square cell, as does every photo in a
        // multi-photo grid.
        if (list.size() == 1) {//单张图片时根据图片的宽和高进行判断，对其进行适配
            if (width > height) {
                layout.onMeasure2(false);//不开启正方设置，高度在图片适配的时候不能按正方处理
                vl.width = maxWidth;//动态修改宽高的时候必须给到默认值（好坑）
                vl.height = ((maxWidth * height) / width);
            } else {
                layout.onMeasure2(true);
                vl.width = maxWidth;
                vl.height = maxWidth;
            }
        } else {
            layout.onMeasure2(true);
            vl.width = maxWidth;
            vl.height = maxWidth;
        }

        // Opens the viewer with a one-item list holding this photo's URL and message id "0".
        imgview.setOnClickListener(v -> {
            Intent i = new Intent(cxt, BigImageViewActivity.class);
            ArrayList<BigImageModel> urls = new ArrayList<>();
            BigImageModel m = new BigImageModel();
            m.setMsgId("0");
            m.setUrl(item.getUrl());
            urls.add(m);
            i.putExtra("urls", urls);
            cxt.startActivity(i);
        });

        // The edited params are applied back before loading, so the new size takes effect.
        imgview.setLayoutParams(vl);
        Glide.with(cxt)
                .load(item.getUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.icon_default_loading_common)
                        .dontAnimate())
                .into(imgview);

        return convertView;

    }

    public boolean isScrollble() {
        return scrollble;
    }

    public void setScrollble(boolean scrollble) {
        this.scrollble = scrollble;
    }


}
