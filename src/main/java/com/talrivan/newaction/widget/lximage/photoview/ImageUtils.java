/*
 * A single static guard; it holds no state and returns true for a null activity, so callers need
 * no null check of their own.
 */
package com.talrivan.newaction.widget.lximage.photoview;

import android.app.Activity;

/**
 * Image loading guards.
 */
public class ImageUtils {

    /**
     * True when the activity is gone or going, so an image load into its views must be skipped
     * (Glide refuses to start a load for a destroyed activity).
     */
    public static boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
