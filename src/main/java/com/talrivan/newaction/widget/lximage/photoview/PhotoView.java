/*
 * Turns touches into changes of one supplementary matrix, which is multiplied onto a fit-to-view
 * base matrix and shown as the image matrix. Each touch goes to the scale detector, then to the
 * gesture detector, and then decides whether the parent may intercept. Every change passes through
 * applyMatrix, which first pulls the picture back inside the view. A new drawable or a new view
 * size recomputes the base and drops any zoom.
 */
package com.talrivan.newaction.widget.lximage.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoomable ImageView for the photo preview. The picture starts fitted and centred; a pinch zooms
 * between 1x and 4x around the fingers, a double tap toggles between 1x and 2.5x at the tapped
 * point, and a drag moves a zoomed picture. While the zoomed picture can still move in the drag
 * direction the parent (a ViewPager) is kept from taking the gesture.
 */
public class PhotoView extends ImageView {

    /**
     * Scales belong to suppMatrix alone, so 1 means the fitted size, not the drawable's pixel
     * size.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 2.5f;
    private static final float MAX_SCALE = 4f;

    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Reused on every call: getDisplayRect returns this same object, so a caller must read it
     * before the next call.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    /** Horizontal distance of the latest drag step; positive when the finger moves left. */
    private float lastDistanceX;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                float scale = getScale();
                // Limits the result to MIN..MAX, e.g. at 3.8x a factor of 1.2 is cut to 4/3.8.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < MIN_SCALE) {
                    factor = MIN_SCALE / scale;
                }
                // Scaling around the focus point keeps the spot under the fingers in place;
                // checkBounds may then shift the picture to close gaps.
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                lastDistanceX = 0;
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Below 2.5x, 1x included, a double tap zooms to 2.5x; at 2.5x or more, e.g. 4x
                // after a pinch, it returns to 1x and checkBounds centres the picture again.
                float target = scale < MID_SCALE ? MID_SCALE : MIN_SCALE;
                suppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single taps become clicks only after the double-tap window passes, so a click
                // listener sees no click for a double tap.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are ignored during a pinch so the two gestures do not both move the
                // matrix.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                lastDistanceX = distanceX;
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the picture with the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Zooming works on the image matrix, so the scale type stays MATRIX.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The base fit depends on the view size, so a layout change recomputes it and discards the
        // zoom.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        ViewParent parent = getParent();
        if (parent != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Zoomed in or pinching: the parent waits until the picture reaches an edge.
                    parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE || event.getPointerCount() > 1);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only a one-finger drag that has run out of picture in its direction hands
                    // the gesture back, so the pager turns the page once the photo's edge is
                    // reached.
                    if (event.getPointerCount() == 1 && !scaleDetector.isInProgress() && atHorizontalEdge()) {
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    private boolean atHorizontalEdge() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return true;
        }
        if (lastDistanceX > 0) {
            // Half a pixel of slack absorbs float rounding, e.g. a right edge at 1080.3 on a
            // 1080px view still counts as reached.
            return rect.right <= getWidth() + 0.5f;
        }
        if (lastDistanceX < 0) {
            return rect.left >= -0.5f;
        }
        // Before the first drag step lastDistanceX is 0 from onDown, so the parent stays blocked.
        return false;
    }

    private float getScale() {
        suppMatrix.getValues(matrixValues);
        // Reads the X scale only; every scale step here uses the same factor on both axes, so it
        // equals the Y scale.
        return matrixValues[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        // Called from the super constructor too, before the fields of this class exist.
        if (suppMatrix == null) {
            return;
        }
        updateBaseMatrix();
        suppMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before the first layout the size is 0, so the base stays identity until onSizeChanged
        // calls this again.
        if (drawable == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int drawableWidth = drawable.getIntrinsicWidth();
        int drawableHeight = drawable.getIntrinsicHeight();
        if (drawableWidth <= 0 || drawableHeight <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
        RectF dst = new RectF(0, 0, viewWidth, viewHeight);
        // CENTER keeps the aspect ratio: e.g. a 2000x1000 drawable in a 1000x1500 view is scaled
        // by 0.5 to 1000x500 and placed 500px down.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    /**
     * Keeps the picture inside the view, then shows base x supp.
     */
    private void applyMatrix() {
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }

    /**
     * A side smaller than the view is centred; a larger side may not leave a gap at either edge.
     */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.height() <= height) {
            // Example: a 500px-high picture whose top is at 100 in a 1500px view gives dy = 500 -
            // 100 = 400, which moves its top to 500.
            dy = (height - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A taller picture is pushed flush with whichever edge shows a gap; only one edge can
            // show a gap at a time because the picture is taller than the view.
            dy = -rect.top;
        } else if (rect.bottom < height) {
            dy = height - rect.bottom;
        }
        if (rect.width() <= width) {
            dx = (width - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < width) {
            dx = width - rect.right;
        }
        suppMatrix.postTranslate(dx, dy);
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }
}
