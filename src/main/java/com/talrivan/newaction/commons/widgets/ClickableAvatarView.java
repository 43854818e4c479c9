/*
 * Circular avatar that loads an image through Glide and, when the user id is positive, opens
 * UserHomepageActivity on tap. load first finds the hosting Activity and does nothing at all when
 * there is none or it is destroyed.
 */
package com.talrivan.newaction.commons.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.widget.CircleImageView;
import com.talrivan.newaction.widget.lximage.photoview.ImageUtils;

import tech.selretra.action.R;

public class ClickableAvatarView extends CircleImageView {
    public ClickableAvatarView(Context context) {
        super(context);
    }

    public ClickableAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickableAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Follows ContextWrapper base contexts recursively until an Activity is found; a context that
     * is neither a wrapper nor an activity yields null.
     */
    private static Activity scanForActivity(Context context) {
        if (context == null) return null;
        else if (context instanceof Activity) return (Activity) context;
        else if (context instanceof ContextWrapper) return scanForActivity(((ContextWrapper) context).getBaseContext());
        return null;
    }

    public void load(String imageUrl, final int userId) {
        Activity activity = scanForActivity(getContext());
        // When this check fails, neither the image nor the click handler changes, so any earlier
        // handler stays in place.
        if (activity != null && !ImageUtils.isDestroy(activity)) {
            // The Glide request is posted through runOnUiThread, so load may be called off the
            // main thread.
            activity.runOnUiThread(() -> {
                Glide.with(getContext()).load(imageUrl).apply(new RequestOptions().placeholder(R.drawable.icon_default)).into(ClickableAvatarView.this);
            });
            setOnClickListener(v -> {
                // An id of zero or below leaves the tap with no effect.
                if (userId > 0) {
                    Intent intent = new Intent(getContext(), UserHomepageActivity.class);
                    intent.putExtra("userid", userId);
                    getContext().startActivity(intent);
                }
            });
        }

    }

    public void loadWithGlide(String imageUrl, final int userId) {
        this.load(imageUrl,userId);
    }
}
