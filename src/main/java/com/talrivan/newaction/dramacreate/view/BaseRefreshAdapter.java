/*
 * Shared base of the refresh-list adapters. The list is held by reference, so refills by its owner
 * appear after notifyDataSetChanged.
 */
package com.talrivan.newaction.dramacreate.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.talrivan.newaction.base.BaseVo;

import java.util.List;

/**
 * List adapter for BaseRefreshView screens. It reads the view's own list (listDatas), which
 * BaseRefreshView.setShow refills before calling notifyDataSetChanged; subclasses build the rows
 * in getView.
 */
public abstract class BaseRefreshAdapter extends BaseAdapter {

    protected final Context mContext;
    protected final LayoutInflater mInflater;
    /**
     * Because the field is final, the adapter follows changes to this list object but never a
     * replacement list.
     */
    protected final List<BaseVo> mDatas;

    public BaseRefreshAdapter(Context context, List<BaseVo> datas) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public BaseVo getItem(int position) {
        // Returns BaseVo so that subclasses read rows without casting.
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
