/*
 * Forwards every scroll change of a HorizontalScrollView to one optional listener. It passes
 * itself along, so a listener shared by several views can tell them apart and copy the offset to
 * the others.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports its scroll position, so two category strips can be kept at the
 * same offset.
 */
public class ActionHorizontalScrollView extends HorizontalScrollView {

    private ScrollViewListener scrollViewListener;

    public interface ScrollViewListener {
        void onScrollChanged(ActionHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public ActionHorizontalScrollView(Context context) {
        super(context);
    }

    public ActionHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The normal handling runs first. The listener gets the new x before the old one, so the
        // scroll delta is x - oldx.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
