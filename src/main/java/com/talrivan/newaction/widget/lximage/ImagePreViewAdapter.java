/*
 * Pager adapter that shows each image in a new PhotoView, loading it by path through Glide with a
 * placeholder and no fade-in.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.base.BasicPagerAdapter;
import com.talrivan.newaction.widget.lximage.photoview.PhotoView;

import java.util.List;

import tech.selretra.action.R;

public class ImagePreViewAdapter extends BasicPagerAdapter {
    public ImagePreViewAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        //图片
        PhotoView cImgShow = new PhotoView(mContext);
        // The list is untyped, so each element must be an LXImageModel or the cast throws.
        LXImageModel model = (LXImageModel) list.get(position);
        Glide.with(mContext).load(model.getPath()).apply(new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate()).into(cImgShow);
        container.addView(cImgShow);
        return cImgShow;
    }
}
