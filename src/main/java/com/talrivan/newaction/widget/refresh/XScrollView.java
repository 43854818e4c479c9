/*
 * Adds pull-to-refresh and load-at-end to a ScrollView by placing a vertical LinearLayout, topped
 * by a header of variable height, between the ScrollView and its content. onTouchEvent resizes the
 * header while the content is at its top. On release it either collapses the header or pins it and
 * calls onRefresh, which holds until stopRefresh. onScrollChanged calls onLoadMore when the end of
 * the content comes into view, once until stopLoadMore. The flags mPullRefreshing and mPullLoading
 * gate both callbacks, and no load-more starts during a refresh.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

/**
 * ScrollView counterpart of XListView: pulling down at the top shows a refresh header and, past
 * its height, starts a refresh; scrolling to the end starts a load-more. Both are reported through
 * XListView.IXListViewListener and ended with stopRefresh / stopLoadMore. The content child given
 * in the layout is wrapped below the header when inflation finishes.
 */
public class XScrollView extends ScrollView {

    /**
     * Finger travel is divided by this, so a 90 px move grows the header by (int) (90 / 1.8) = 50
     * px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private XListView.IXListViewListener mListener;
    private LinearLayout mLayout;
    private LinearLayout mHeaderView;
    private LinearLayout mHeaderContent;
    private TextView mHeaderHint;
    private TextView mHeaderTime;
    private ProgressBar mHeaderProgress;
    /**
     * 60 dp, which is 120 px at density 2; it is both the header content's height and the height a
     * pull must exceed to start a refresh.
     */
    private int mHeaderHeight;
    /**
     * -1 means no gesture is being tracked; onTouchEvent then seeds it from the next event, so
     * that event's delta is 0.
     */
    private float mLastY = -1;
    /**
     * Set from the release that starts a refresh until stopRefresh; while set, pulls are ignored
     * and no load-more starts.
     */
    private boolean mPullRefreshing;
    private boolean mPullLoading;

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Adding the header with height 0 hides it and also gives it the layout params that
     * getHeaderHeight and setHeaderHeight read and write.
     */
    private void init(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        // The header's height follows the pull; its fixed-height content sits at its bottom.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        mHeaderHint = newHintText(context, 14);
        mHeaderTime = newHintText(context, 12);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderView.addView(mHeaderContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderHint.setText("下拉刷新");

        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.VERTICAL);
        mLayout.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView newHintText(Context context, int sp) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray_dark));
        return textView;
    }

    /**
     * Removing the content before adding mLayout keeps a single child, since ScrollView.addView
     * throws when it already has one.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The single content child from the layout moves under the refresh header.
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (content != null) {
            removeView(content);
            mLayout.addView(content);
        }
        addView(mLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setXListViewListener(XListView.IXListViewListener listener) {
        mListener = listener;
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
    }

    /**
     * Does nothing unless a refresh is running; the header drops to 0 at once, with no animation,
     * and the hint returns to the text init set.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderProgress.setVisibility(GONE);
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(0);
        }
    }

    /**
     * Only clears the flag; the next downward scroll that reaches the end calls onLoadMore again.
     */
    public void stopLoadMore() {
        mPullLoading = false;
    }

    /**
     * A consumed move returns true without calling super, so the content does not scroll while the
     * header is being resized.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = getHeaderHeight();
                // Once the header shows, upward moves also land here and shrink it; with the
                // header at 0, an upward move scrolls normally. At density 2, two 90 px moves give
                // 50 and then 100 px, still under the 120 px threshold.
                if (!mPullRefreshing && getScrollY() == 0 && (height > 0 || deltaY > 0)) {
                    setHeaderHeight(height + (int) (deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            default:
                // UP, CANCEL and any action other than DOWN or MOVE end the gesture.
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    // The test is strictly greater, so a header exactly 120 px tall at density 2
                    // collapses instead of refreshing. Past the threshold, the header is pinned at
                    // full height and onRefresh runs once.
                    if (getHeaderHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        setHeaderHeight(mHeaderHeight);
                        mHeaderProgress.setVisibility(VISIBLE);
                        mHeaderHint.setText(R.string.load_ing);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Load-more needs a downward scroll whose visible bottom, t + getHeight(), reaches mLayout's
     * height; with 2000 px of content in an 800 px view it triggers at t = 1200.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At the end of the content, when the last pixel row is in view.
        if (!mPullLoading && !mPullRefreshing && t > oldt && t + getHeight() >= mLayout.getHeight()) {
            mPullLoading = true;
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    /**
     * Reads the layout params rather than getHeight(), so a newly set value is seen before the
     * next layout pass.
     */
    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderView.getLayoutParams();
        // Clamping at 0 lets an upward drag longer than the header collapse it without a negative
        // height.
        params.height = Math.max(0, height);
        mHeaderView.setLayoutParams(params);
    }
}
