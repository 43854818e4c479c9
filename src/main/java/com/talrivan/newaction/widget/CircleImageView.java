/*
 * Clips the normal ImageView drawing to a circle path that is rebuilt whenever the size changes,
 * then optionally strokes a ring over the edge with the paint set up in init. All three
 * constructors call init, so the paint is ready whichever way the view is created.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView drawn inside a circle whose diameter is the smaller side of the view; used for avatars.
 * Any drawable works (resources, Glide targets), since the clipping happens at draw time. An
 * optional white ring of borderWidth pixels is drawn on the edge; it starts at 0 (no ring).
 */
public class CircleImageView extends ImageView {

    private final Path clipPath = new Path();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int borderWidth;

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
    }

    public void setBorderWidth(int borderWidth) {
        // An unchanged width returns early and skips a redraw; any other value, 0 or negative
        // included, is stored and redrawn.
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The circle is centred, so a non-square view shows a centred round image.
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is undone after the image, so later drawing, including the ring, uses the full
        // canvas again.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            borderPaint.setStrokeWidth(borderWidth);
            // Half the stroke falls on each side of the path, so the radius is pulled in by half
            // the width. A 100 px view with borderWidth 4 gets radius 48 and a ring from 46 to 50.
            float radius = Math.min(getWidth(), getHeight()) / 2f - borderWidth / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, borderPaint);
        }
    }
}
