/*
 * Lays out children like a LinearLayout, but when its flag is on it forces its height to match its
 * measured width. The flag starts off and is changed through onMeasure2. onMeasure2 only stores
 * the flag, so the new shape appears on the next measure pass.
 */
package com.talrivan.newaction.userstory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SquareLayout extends LinearLayout {

    private boolean square = false;

    public SquareLayout(Context context) {
        super(context);
    }

    public SquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (square) {
            // Measures itself from the incoming specs with a zero default, then reuses the
            // measured width as an exact size for both axes. A 300 px wide slot gives two EXACTLY
            // 300 specs, so the children are measured in a 300 by 300 box.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            int childWidthSize = getMeasuredWidth();
            getMeasuredHeight();
            //高度和宽度一样
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = widthMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void onMeasure2(boolean square) {
        this.square = square;
    }
}
