// Stand-in for RollViewPager's com.jude.rollviewpager.RollPagerView (not the library; no registry
// serves RollViewPager). Written from the app's calls: a ViewPager that rolls to the next page
// every few seconds and shows a dot per page.
package com.jude.rollviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.jude.rollviewpager.hintview.ColorPointHintView;

/**
 * While attached to a window and not touched, moves on one page every {@link #ROLL_DELAY_MS}
 * (when there is more than one page). The hint view sits at the bottom.
 */
public class RollPagerView extends FrameLayout {
    /**
     * This delay is fixed in this stub, while the library lets callers change it with
     * setPlayDelay.
     */
    private static final long ROLL_DELAY_MS = 3000;

    private final ViewPager viewPager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable roll = this::rollOn;
    private ColorPointHintView hintView;

    /**
     * In this stub, attrs reaches only FrameLayout. The library also reads its own view attributes
     * from it, such as the play delay and the hint settings.
     */
    public RollPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hintView != null) hintView.setCurrent(position % Math.max(1, realCount()));
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setHintView(ColorPointHintView hintView) {
        if (this.hintView != null) removeView(this.hintView);
        this.hintView = hintView;
        addView(hintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        hintView.initView(realCount());
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
        if (adapter instanceof LoopPagerAdapter) {
            viewPager.setCurrentItem(((LoopPagerAdapter) adapter).getStartPosition(), false);
        }
        if (hintView != null) hintView.initView(realCount());
        restartRolling();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(roll);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            restartRolling();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartRolling();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(roll);
        super.onDetachedFromWindow();
    }

    private int realCount() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return 0;
        return adapter instanceof LoopPagerAdapter
                ? ((LoopPagerAdapter) adapter).getRealCount() : adapter.getCount();
    }

    private void restartRolling() {
        handler.removeCallbacks(roll);
        if (isAttachedToWindow() && realCount() > 1) handler.postDelayed(roll, ROLL_DELAY_MS);
    }

    private void rollOn() {
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null || realCount() <= 1) return;
        int next = viewPager.getCurrentItem() + 1;
        // A plain adapter starts over after its last page.
        viewPager.setCurrentItem(next < adapter.getCount() ? next : 0, true);
        handler.postDelayed(roll, ROLL_DELAY_MS);
    }
}
