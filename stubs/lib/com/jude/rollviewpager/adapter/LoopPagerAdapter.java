// Stand-in for RollViewPager's com.jude.rollviewpager.adapter.LoopPagerAdapter (not the library;
// no registry serves RollViewPager): the adapter base the app's banner adapter
// (legacy/adapters/HomeBannerViewPagerAdapter, built with its RollPagerView) extends.
package com.jude.rollviewpager.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.jude.rollviewpager.RollPagerView;

/**
 * Pages that go round: with more than one page the pager counts far more positions than there
 * are pages and position % getRealCount() is the page, so it can be swiped (and rolled) on for
 * ever in both directions.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {

    /** Positions offered for a looping set of pages. */
    static final int LOOP_COUNT = 100_000;

    protected final RollPagerView viewPager;

    protected LoopPagerAdapter(RollPagerView viewPager) {
        this.viewPager = viewPager;
    }

    /** A new view for the page at position (0 &lt;= position &lt; getRealCount()). */
    public abstract View getView(ViewGroup container, int position);

    /** The number of pages. */
    public abstract int getRealCount();

    @Override
    public int getCount() {
        int real = getRealCount();
        return real <= 1 ? real : LOOP_COUNT;
    }

    /** The first position shown: the start of a round near the middle. */
    public int getStartPosition() {
        int real = getRealCount();
        return real <= 1 ? 0 : (LOOP_COUNT / 2) - (LOOP_COUNT / 2) % real;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(container, position % getRealCount());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
