/*
 * A view-based PagerAdapter in which each page's key object is the page view itself.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pager over a list of page data; subclasses build each page view in instantiateItem, add it to
 * the container and return it.
 */
public abstract class BasicPagerAdapter extends PagerAdapter {
    protected Context mContext;
    protected List<?> list;
    protected LayoutInflater inflater;

    public BasicPagerAdapter(Context context, List<?> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This is true only for the view that instantiateItem added and returned as its key.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView of instantiateItem; object is the view returned there.
        container.removeView((View) object);
    }
}
