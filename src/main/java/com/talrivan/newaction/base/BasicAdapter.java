/*
 * Shared fields plus the count, item and id methods of plain ListView adapters.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a fixed list; subclasses build the rows in getView.
 */
public abstract class BasicAdapter extends BaseAdapter {
    protected Context cxt;
    protected List<?> list;
    protected LayoutInflater mInflater;

    public BasicAdapter(Context cxt, List<?> list) {
        this.cxt = cxt;
        this.list = list;
        this.mInflater = LayoutInflater.from(cxt);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this assumes a non-null list; adapters ask only for positions below the
        // count.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids move when the list changes.
        return position;
    }
}
