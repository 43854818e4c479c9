/*
 * Drives the header and footer by resizing them from touch moves. Pulling down at the top grows
 * the header container's height, and pulling up at the bottom grows the footer's bottom padding;
 * both are damped by OFFSET_RADIO. On release, a pull past the header height or past
 * mPullLoadDistance starts a refresh or a load, and a Scroller animates the size back, with
 * computeScroll applying each step to whichever part mScrollBack names. Scroll events arrive here
 * first and are passed on to the owner's listener. mPullRefreshing and mPullLoading block repeated
 * starts until the owner calls stopRefresh or stopLoadMore.
 */
package com.talrivan.newaction.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tech.selretra.action.R;

/**
 * ListView with pull-down-to-refresh and pull-up (or scroll-to-end) to load more. The header and
 * footer are built here; the owner gets onRefresh / onLoadMore through IXListViewListener and ends
 * them with stopRefresh / stopLoadMore. Both features start enabled.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Both callbacks come from touch, scroll or click handling; the listener must later call the
     * matching stop method or nothing new starts (setPullLoadEnable also clears a pending load).
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int SCROLL_BACK_HEADER = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 400;
    /** Pull distance is damped, e.g. a 90px drag moves the header 50px. */
    private static final float OFFSET_RADIO = 1.8f;

    private final Scroller mScroller;
    /**
     * Names which part the running animation resizes; the two parts share one Scroller, so
     * starting the other part's animation takes it over.
     */
    private int mScrollBack;
    /**
     * -1 means no gesture is under way; the next event then takes its own Y as the start, so no
     * jump is computed.
     */
    private float mLastY = -1;
    private IXListViewListener mListener;
    /**
     * The owner's listener; the view registers itself with super as the real scroll listener, so
     * setOnScrollListener only stores this one.
     */
    private OnScrollListener mScrollListener;

    private final LinearLayout mHeaderView;
    private final LinearLayout mHeaderContainer;
    private final LinearLayout mHeaderContent;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final ProgressBar mHeaderProgress;
    private final int mHeaderHeight;

    private final LinearLayout mFooterView;
    private final TextView mFooterHint;
    private final int mPullLoadDistance;

    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;
    private boolean mEnablePullLoad = true;
    private boolean mEnableAutoLoad = false;
    private boolean mPullLoading = false;
    /**
     * Set once the footer has been added by the first setAdapter.
     */
    private boolean mIsFooterReady = false;
    /**
     * Kept from onScroll so touch handling can tell when the last row is visible; header and
     * footer rows are counted.
     */
    private int mTotalItemCount;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        mScroller = new Scroller(context);
        // Goes to super because this class overrides setOnScrollListener to store the owner's
        // listener instead.
        super.setOnScrollListener(this);

        // Header: a container whose height follows the pull (0 when idle), inside a wrap-content
        // row, holding the fixed-height hint, time and spinner at its bottom. A list row of height 0
        // would be measured unbounded, so the row itself is never resized.
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderContainer = new LinearLayout(context);
        mHeaderContainer.setGravity(Gravity.BOTTOM);
        mHeaderContent = new LinearLayout(context);
        mHeaderContent.setOrientation(LinearLayout.VERTICAL);
        mHeaderContent.setGravity(Gravity.CENTER);
        mHeaderProgress = new ProgressBar(context);
        mHeaderProgress.setVisibility(GONE);
        mHeaderHint = newHintText(context);
        mHeaderTime = newHintText(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderContent.addView(mHeaderProgress, new LinearLayout.LayoutParams((int) (24 * density), (int) (24 * density)));
        mHeaderContent.addView(mHeaderHint);
        mHeaderContent.addView(mHeaderTime);
        mHeaderHeight = (int) (60 * density);
        mHeaderContainer.addView(mHeaderContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mHeaderView.addView(mHeaderContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addHeaderView(mHeaderView, null, false);
        // Sets the first hint text; the container height is 0 here, so it shows the pull-down
        // wording.
        setHeaderState(false);

        // Footer: a hint whose bottom padding grows while pulling up.
        mFooterView = new LinearLayout(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterHint = newHintText(context);
        int padding = (int) (12 * density);
        mFooterHint.setPadding(0, padding, 0, padding);
        mFooterView.addView(mFooterHint);
        mPullLoadDistance = (int) (50 * density);
        mFooterHint.setText("查看更多");
        // A tap on the footer starts a load the same way a pull does, with the same guards.
        mFooterView.setOnClickListener(v -> startLoadMore());
    }

    private static TextView newHintText(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(ContextCompat.getColor(context, R.color.font_color_gray_dark));
        return textView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so it stays below the rows.
        if (!mIsFooterReady) {
            mIsFooterReady = true;
            addFooterView(mFooterView, null, false);
            // When loading is disabled the footer row stays in the list and is only hidden.
            mFooterView.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
            mFooterHint.setVisibility(mEnablePullLoad ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // INVISIBLE keeps the content's space; while pulling is disabled, touch handling checks
        // mEnablePullRefresh and does not grow the header.
        mHeaderContent.setVisibility(enable ? VISIBLE : INVISIBLE);
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any running load without calling the listener, so a later stopLoadMore does
        // nothing.
        mPullLoading = false;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
        mFooterHint.setVisibility(enable ? VISIBLE : GONE);
        mFooterHint.setText("查看更多");
    }

    /**
     * When on, reaching the last row starts loading more without a pull.
     */
    public void setAutoLoadEnable(boolean enable) {
        mEnableAutoLoad = enable;
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**
     * Text shown under the refresh hint, e.g. "05-21 13:40 ".
     */
    public void setRefreshTime(String time) {
        mHeaderTime.setText("上次更新：" + time);
    }

    public void stopRefresh() {
        // Acts only while a refresh runs, so extra calls do nothing.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
            // The refresh flag is already false here, so resetHeaderHeight animates the header to
            // 0.
            resetHeaderHeight();
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterHint.setText("查看更多");
        }
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
        // Fires only when scrolling settles with the last row showing; startLoadMore ignores it
        // while a load or refresh runs or while loading is disabled.
        if (scrollState == SCROLL_STATE_IDLE && mEnableAutoLoad && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // mLastY is -1 after a release, so the first event of the next gesture seeds it and deltaY
        // starts at 0.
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
                // Once the header is open, moving up shrinks it by the same damped amount instead
                // of scrolling the list.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
                        && (getFooterBottomPadding() > 0 || deltaY < 0)) {
                    // Negated so that an upward move (deltaY < 0) grows the padding.
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Finger up or cancelled: release the pull.
                mLastY = -1;
                // A pulled header is handled before the footer; a release with neither part pulled
                // only clears mLastY.
                if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
                    // Example: releasing with the header at 70dp, above the 60dp height, starts a
                    // refresh, and resetHeaderHeight then settles it at 60dp instead of 0.
                    if (mEnablePullRefresh && getHeaderVisibleHeight() > mHeaderHeight) {
                        startRefresh();
                    }
                    resetHeaderHeight();
                } else if (getLastVisiblePosition() == mTotalItemCount - 1 && getFooterBottomPadding() > 0) {
                    if (mEnablePullLoad && getFooterBottomPadding() > mPullLoadDistance) {
                        startLoadMore();
                    }
                    resetFooterHeight();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // One step per frame: postInvalidate triggers another draw, which calls computeScroll
        // again until the Scroller finishes.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLL_BACK_HEADER) {
                setHeaderVisibleHeight(mScroller.getCurrY());
            } else {
                setFooterBottomPadding(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    private void startRefresh() {
        if (mPullRefreshing) {
            return;
        }
        mPullRefreshing = true;
        setHeaderState(true);
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No load starts while a refresh runs; the load is not queued and must be triggered again.
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterHint.setText(R.string.load_ing);
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setHeaderState(boolean refreshing) {
        mHeaderProgress.setVisibility(refreshing ? VISIBLE : GONE);
        if (refreshing) {
            mHeaderHint.setText(R.string.load_ing);
        } else {
            // When the header is taller than its content, the hint switches from pull wording to
            // release wording, matching the release threshold in onTouchEvent.
            mHeaderHint.setText(getHeaderVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
        }
    }

    private void updateHeaderHeight(float delta) {
        // The cast truncates the damped value on each step, e.g. 1.5 becomes 1, so slow drags grow
        // the header slightly less.
        setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
        if (mEnablePullRefresh && !mPullRefreshing) {
            setHeaderState(false);
        }
        // Keeps the header in view while it is being pulled.
        setSelection(0);
    }

    /**
     * Back to 0, or to the full header height while a refresh is running.
     */
    private void resetHeaderHeight() {
        int height = getHeaderVisibleHeight();
        // During a refresh, a header at or below full height is left as it is; a taller one
        // animates down to full height.
        if (height == 0 || (mPullRefreshing && height <= mHeaderHeight)) {
            return;
        }
        int finalHeight = mPullRefreshing ? mHeaderHeight : 0;
        mScrollBack = SCROLL_BACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int padding = getFooterBottomPadding() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            mFooterHint.setText(padding > mPullLoadDistance ? "松开载入更多" : "查看更多");
        }
        setFooterBottomPadding(padding);
    }

    private void resetFooterHeight() {
        int padding = getFooterBottomPadding();
        if (padding > 0) {
            mScrollBack = SCROLL_BACK_FOOTER;
            // Always animates back to zero padding; a load that has started keeps running, shown
            // by the hint text.
            mScroller.startScroll(0, padding, 0, -padding, SCROLL_DURATION);
            invalidate();
        }
    }

    private int getHeaderVisibleHeight() {
        return mHeaderContainer.getLayoutParams().height;
    }

    private void setHeaderVisibleHeight(int height) {
        ViewGroup.LayoutParams params = mHeaderContainer.getLayoutParams();
        // Clamped at 0, so pushing the header up past closed stops there.
        params.height = Math.max(0, height);
        mHeaderContainer.setLayoutParams(params);
    }

    private int getFooterBottomPadding() {
        return mFooterView.getPaddingBottom();
    }

    private void setFooterBottomPadding(int padding) {
        // Sets the top padding to 0 too, replacing any padding the footer had.
        mFooterView.setPadding(0, 0, 0, Math.max(0, padding));
    }
}
