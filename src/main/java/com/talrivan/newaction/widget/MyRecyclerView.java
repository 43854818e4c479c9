/*
 * After every layout and every scroll, checks which child sits at index 0. It calls the listener
 * only when that view object differs from the one seen last. The result is one callback per change
 * of first view, with that view's adapter position.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that reports the first visible item whenever it changes while scrolling, e.g. for a
 * horizontal strip of role avatars.
 */
public class MyRecyclerView extends RecyclerView {

    private OnItemScrollChangeListener mItemScrollChangeListener;
    /**
     * The item reported last; a callback fires only when another view becomes the first one.
     */
    private View mCurrentView;

    public interface OnItemScrollChangeListener {
        void onChange(View view, int position);
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnItemScrollChangeListener(OnItemScrollChangeListener listener) {
        this.mItemScrollChangeListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        notifyFirstItem();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        notifyFirstItem();
    }

    private void notifyFirstItem() {
        // With no listener nothing is recorded, so the first layout or scroll after a listener is
        // set reports the current first view.
        if (mItemScrollChangeListener == null || getChildCount() == 0) {
            return;
        }
        View first = getChildAt(0);
        if (first != mCurrentView) {
            // Stored before the position check, so a view without an adapter position is not
            // retried until another view takes its place.
            mCurrentView = first;
            int position = getChildAdapterPosition(first);
            if (position != NO_POSITION) {
                mItemScrollChangeListener.onChange(first, position);
            }
        }
    }
}
