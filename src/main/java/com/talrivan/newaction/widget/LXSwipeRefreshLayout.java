/*
 * Sets the four swiperefresh colours as the spinner's colour scheme at construction.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import tech.selretra.action.R;

/**
 * SwipeRefreshLayout with the app's refresh spinner colours already set.
 */
public class LXSwipeRefreshLayout extends SwipeRefreshLayout {

    public LXSwipeRefreshLayout(Context context) {
        // Delegates to the two-argument constructor, so views built in code get the same colours.
        this(context, null);
    }

    public LXSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColorSchemeResources(R.color.swiperefresh_color1, R.color.swiperefresh_color2,
                R.color.swiperefresh_color3, R.color.swiperefresh_color4);
    }
}
