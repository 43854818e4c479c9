// Stand-in for RollViewPager's com.jude.rollviewpager.hintview.ColorPointHintView (not the
// library; no registry serves RollViewPager). Written from the app's calls.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of round dots, one per page; the current page's dot has the focus colour, the others the
 * normal colour.
 */
public class ColorPointHintView extends LinearLayout {
    private final int focusColor;
    private final int normalColor;
    private final int dotSize;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
        float density = context.getResources().getDisplayMetrics().density;
        dotSize = Math.round(6 * density);
        int padding = Math.round(8 * density);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setPadding(padding, padding, padding, padding);
    }

    /** Shows length dots (none for a single page), the first one current. */
    public void initView(int length) {
        removeAllViews();
        if (length <= 1) return;
        for (int i = 0; i < length; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            addView(dot, params);
        }
        setCurrent(0);
    }

    public void setCurrent(int current) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? focusColor : normalColor);
            getChildAt(i).setBackground(shape);
        }
    }
}
