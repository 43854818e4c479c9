/*
 * Measures itself at full content height. When needLine is on, it draws one-pixel lines over the
 * laid-out cells after they are drawn. The paint is set up once in init from every constructor,
 * and setNeedLine redraws at once.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * GridView that takes the full height of its rows, so it can sit inside a ScrollView, a ListView
 * row or a ViewPager page without scrolling itself. With setNeedLine(true) thin divider lines are
 * drawn between the cells (right and bottom edge of every cell).
 */
public class ExpandGridView extends GridView {

    private boolean needLine;
    private final Paint linePaint = new Paint();

    public ExpandGridView(Context context) {
        super(context);
        init();
    }

    public ExpandGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linePaint.setColor(0xFFE5E5E5);
        linePaint.setStrokeWidth(1);
    }

    public void setNeedLine(boolean needLine) {
        this.needLine = needLine;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec can carry lets every row be measured.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Only the height spec changes; the width from the parent still bounds the columns.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The lines are drawn after the children, so they sit on top of the cells.
        super.dispatchDraw(canvas);
        if (!needLine) {
            return;
        }
        // Each child gets a line on its right and bottom edges, so the last column and last row
        // also carry an outer line; no line is drawn along the left or top of the grid.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.drawLine(child.getRight(), child.getTop(), child.getRight(), child.getBottom(), linePaint);
            canvas.drawLine(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom(), linePaint);
        }
    }
}
