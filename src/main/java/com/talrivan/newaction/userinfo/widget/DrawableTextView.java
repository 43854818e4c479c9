/*
 * Splits touches on a TextView by x position: those landing over the right compound drawable go to
 * a separate listener, and all others get normal TextView handling.
 */
package com.talrivan.newaction.userinfo.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose right compound drawable (e.g. the VIP badge after a nickname) is tappable on its
 * own; a tap anywhere else is handled as a normal TextView touch.
 */
public class DrawableTextView extends TextView {

    /**
     * Index of the right drawable in the array from getCompoundDrawables, which is ordered left,
     * top, right, bottom.
     */
    private static final int DRAWABLE_RIGHT = 2;

    private OnClickListener drawableRightClick;

    public DrawableTextView(Context context) {
        super(context);
    }

    public DrawableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawableRightClick(OnClickListener listener) {
        this.drawableRightClick = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, or without a right drawable, touches behave as in a plain TextView.
        if (drawableRightClick != null) {
            Drawable right = getCompoundDrawables()[DRAWABLE_RIGHT];
            // The drawable's area is its width plus the right padding at the end of the view.
            if (right != null && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
                // Every event in the area is consumed, including ACTION_DOWN, so the gesture stays
                // here and the listener fires once, on ACTION_UP. For example, with width 300,
                // right padding 10 and a drawable 40 wide, touches from x 250 on count.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    drawableRightClick.onClick(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
