/*
 * Draws a background circle and a progress arc with one stroke paint, changing its colour between
 * the two. max and progress are guarded by the object's lock. The setters clamp and post a redraw,
 * and onDraw copies both values under the lock before using them.
 */
package com.talrivan.newaction.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

/**
 * Circular progress ring: a faint full circle with an arc in the theme colour that grows clockwise
 * from the top. setProgress may be called from a worker thread.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final float ringWidth;
    /**
     * Starts at 100, so setProgress(50) shows half a ring before setMax is ever called.
     */
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ringWidth = 3 * context.getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * A max below 0 is not accepted.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Values are clamped to 0..max; redraws through postInvalidate, so any thread may call it.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            // Clamping uses the current max: with max 100, 150 is stored as 100 and -5 as 0.
            progress = max;
        }
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pulled in by half the ring width so the stroke stays inside the view: a 40 px view with
        // a 6 px ring gets radius 17.
        float radius = Math.min(getWidth(), getHeight()) / 2f - ringWidth / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;

        paint.setColor(0x33FFFFFF);
        canvas.drawCircle(cx, cy, radius, paint);

        int currentMax;
        int currentProgress;
        synchronized (this) {
            currentMax = max;
            currentProgress = progress;
        }
        // A max of 0 draws no arc, which also avoids dividing by zero; progress 0 shows only the
        // background circle.
        if (currentMax > 0 && currentProgress > 0) {
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_theme));
            oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
            // Start angle -90 is twelve o'clock; progress 25 of 100 sweeps 90 degrees, to three
            // o'clock.
            canvas.drawArc(oval, -90, 360f * currentProgress / currentMax, false, paint);
        }
    }
}
