/*
 * Helper for views driven by a BaseActivity. It forwards loading, done and error states to the
 * activity's tip_info layout, looks up views in that activity and loads images with Glide.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.widget.TipInfoLayout;

import tech.selretra.action.R;

public class BaseView implements View.OnClickListener {

    public Context mContext;

    public TipInfoLayout tip_info;

    public BaseActivity mActivity;

    public BaseView(Context context) {
        this.mContext = context;
        if (context instanceof BaseActivity) {
            this.mActivity = (BaseActivity) context;
        }
        // tip_info is found in the activity's layout at construction, so the context must be a
        // BaseActivity whose current layout contains R.id.tip_info.
        tip_info = (TipInfoLayout) mActivity.findViewById(R.id.tip_info);
    }

    public void setLoading() {
        tip_info.setLoading();
    }

    public void setLoadOK() {
        tip_info.stopLoading();
    }

    public void setLoadError(int statusCode) {
        tip_info.setLoadFailed(statusCode);
    }

    public <T extends View> T findViewById(int id) {
        return mActivity.findViewById(id);
    }

    public void loadImage(String url, ImageView target) {
        // The placeholder shows until the image arrives, and dontAnimate drops the transition when
        // it does. The overload below takes its own placeholder resource instead of icon_default.
        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.icon_default).dontAnimate();
        Glide.with(mContext).load(url).apply(requestOptions).into(target);
    }

    public void loadImage(String url, ImageView target, int placeholderImageResourceId) {
        RequestOptions requestOptions = new RequestOptions().placeholder(placeholderImageResourceId).dontAnimate();
        Glide.with(mContext).load(url).apply(requestOptions).into(target);
    }

    @Override
    public void onClick(View v) {

    }
}
