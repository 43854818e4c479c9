/*
 * Circular avatar whose show(url) installs a click handler that opens BigImageViewActivity with
 * that single image.
 */
package com.talrivan.newaction.commons.widgets;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.talrivan.newaction.activities.BigImageViewActivity;
import com.talrivan.newaction.legacy.cache.ActionCache;
import com.talrivan.newaction.legacy.models.BigImageModel;
import com.talrivan.newaction.widget.CircleImageView;

import java.util.ArrayList;

public class ClicKToZoomAndSaveAvatarView extends CircleImageView {
    public ClicKToZoomAndSaveAvatarView(Context context) {
        super(context);
    }

    public ClicKToZoomAndSaveAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClicKToZoomAndSaveAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 点击后在大图页打开头像，仅管理员可用
    public void show(String url) {
        // Each call replaces the previous click handler, so the url from the last call is the one
        // that opens.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The admin check runs at each click, not when show is called, so a change in
                // ActionCache's admin state takes effect without calling show again; taps by
                // non-admins do nothing.
                if (ActionCache.getInstance().isAdmin()) {
                    ArrayList<BigImageModel> arrayList = new ArrayList<>();
                    BigImageModel bigImageModel = new BigImageModel();
                    bigImageModel.setUrl(url);
                    arrayList.add(bigImageModel);

                    Intent intent = new Intent(getContext(), BigImageViewActivity.class);
                    // The activity receives a list holding exactly one BigImageModel, under the
                    // extra key urls.
                    intent.putExtra("urls", arrayList);
                    getContext().startActivity(intent);
                }
            }
        });
    }
}
