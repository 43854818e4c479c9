/*
 * Watches each touch sequence before normal paging handles it and compares the x of the up event
 * with the x of the down event. If the pager was on its first page and the finger moved right by
 * more than the threshold, onLeftSide fires. If it was on its last page and the finger moved left
 * by more than the threshold, onRightSide fires.
 */
package com.talrivan.newaction.actionguide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that also reports a swipe past its ends: onLeftSide when the first page is dragged
 * further right, onRightSide when the last page is dragged further left.
 */
public class SideViewPager extends ViewPager {

    public interface onSideListener {
        void onLeftSide();

        void onRightSide();
    }

    private onSideListener mOnSideListener;
    private float mDownX;
    /**
     * With a touch slop of 8 px the threshold is 32 px, so a 50 px drag past an end counts and a
     * 20 px drag does not.
     */
    private final int mSideDistance;

    public SideViewPager(Context context) {
        this(context, null);
    }

    public SideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Several touch slops, so a small wobble at the end does not count as a side swipe.
        mSideDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setOnSideListener(onSideListener listener) {
        this.mOnSideListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                // Only the start and end points count, so a drag that goes back and forth is
                // judged by its net movement. ACTION_CANCEL falls to default and triggers nothing.
                checkSide(ev.getX() - mDownX);
                break;
            default:
                break;
        }
        // The event always goes on to ViewPager, so normal paging still works when a side swipe is
        // reported.
        return super.dispatchTouchEvent(ev);
    }

    private void checkSide(float dx) {
        PagerAdapter adapter = getAdapter();
        if (mOnSideListener == null || adapter == null || adapter.getCount() == 0) {
            return;
        }
        // checkSide runs before super handles the up event, so getCurrentItem is still the page
        // the drag started on, not the one the pager may settle on.
        if (getCurrentItem() == 0 && dx > mSideDistance) {
            mOnSideListener.onLeftSide();
        } else if (getCurrentItem() == adapter.getCount() - 1 && dx < -mSideDistance) {
            mOnSideListener.onRightSide();
        }
    }
}
