/*
 * Wraps both touch entry points of ViewPager in a catch, so a bad pointer index ends that one
 * event instead of crashing the app.
 */
package com.talrivan.newaction.widget.lximage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager for zoomable photos. A pinch that ends with a pointer the pager never saw makes
 * ViewPager throw IllegalArgumentException ("pointerIndex out of range"); such events are dropped.
 */
public class LXPhotoViewPager extends ViewPager {

    public LXPhotoViewPager(Context context) {
        super(context);
    }

    public LXPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Returning false leaves the event with the child, so the zoomed photo keeps handling
            // the pinch.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // Reports the event as unhandled; paging resumes with the next well-formed event.
            return false;
        }
    }
}
