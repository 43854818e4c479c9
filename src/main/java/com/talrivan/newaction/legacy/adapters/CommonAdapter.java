/*
 * Backs an Android list view with an in-memory list of items of one type, inflating one fixed
 * layout for each row. getView gets a ViewHolder for the row and passes it, with the item at that
 * position, to the subclass's convert. It then calls handlerPositionUi so a subclass can adjust
 * the row by its position. Most add and remove methods change the shared list and call
 * notifyDataSetChanged so the view redraws. The NoRefresh variants and the flag overloads let a
 * caller batch several changes and refresh once.
 */
package com.talrivan.newaction.legacy.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talrivan.newaction.widget.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter {
    protected LayoutInflater mInflater;
    protected Context mContext;
    //列表数据
    private List<T> mData;
    private final int mLayoutId;
    //是否在滚动
    protected boolean scrollState;

    public CommonAdapter(Context context, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = new ArrayList<>();
        this.mLayoutId = layoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        // Positions past the end are clamped to the last item, so size 3 and position 5 gives
        // index 2; with an empty list the index becomes -1 and null is returned.
        if (position >= mData.size()) {
            position = mData.size() - 1;
        }
        if (position < 0) return null;
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on so a recycled row can be reused; convert runs before
        // handlerPositionUi, so position-based changes override what convert set.
        ViewHolder viewHolder = ViewHolder.getViewHolder(mContext, convertView, parent, mLayoutId, position);
        //数据填充
        convert(viewHolder, getItem(position));
        handlerPositionUi(position, viewHolder);
        return viewHolder.getConvertView();
    }

    //convert方法之后调用，按位置处理界面
    public void handlerPositionUi(int position, ViewHolder viewHolder) {

    }

    /**
     * 返回数据集合
     */
    public List<T> getData() {
        // Returns the live list, not a copy; changes made through it do not redraw the view until
        // notifyDataSetChanged is called.
        return mData;
    }

    /**
     * 返回ViewHolder
     */
    public ViewHolder getViewHolder(int position, View convertView,
                                    ViewGroup parent) {
        return ViewHolder.getViewHolder(mContext, convertView, parent, mLayoutId, position);
    }

    /**
     * 填充布局数据,需要子类实现
     */
    public abstract void convert(ViewHolder holder, T t);

    /**
     * 增加单条数据
     */
    public void addItem(T t) {
        checkListNull();
        mData.add(t);
        notifyDataSetChanged();
    }

    /**
     * 增加单条数据(不刷新)
     */
    public void addItemNoRefresh(T t) {
        checkListNull();
        mData.add(t);
    }

    public void addItem(T t, boolean isNoRefresh) {
        checkListNull();
        mData.add(t);
        if (!isNoRefresh)
            notifyDataSetChanged();
    }

    /**
     * 按位置增加数据
     */
    public void addItem(int position, T t) {
        checkListNull();
        mData.add(position, t);
        notifyDataSetChanged();
    }

    /**
     * 增加多条数据
     */
    public void addItemList(List<T> datas) {
        checkListNull();
        // An item is added only if no equal item is already in the list, and the check also sees
        // items added earlier in this loop, so duplicates inside datas are dropped too: list [a]
        // plus [a, b, b] gives [a, b].
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            if (!mData.contains(item)) {
                mData.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 增加多条数据
     */
    public void addItemList(List<T> datas, boolean isNoRefresh) {
        checkListNull();
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            if (!mData.contains(item)) {
                mData.add(item);
            }
        }
        if (!isNoRefresh)
            notifyDataSetChanged();
    }

    /**
     * 增加多条数据(不刷新)
     */
    public void addItemNoRefresh(List<T> datas) {
        checkListNull();
        for (int i = 0; i < datas.size(); i++) {
            T item = datas.get(i);
            if (!mData.contains(item)) {
                mData.add(item);
            }
        }
    }

    /**
     * 删除某条数据
     */
    public void removeItem(T t) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // Removes the first equal item; if none matches, the list is unchanged but the view is
        // still notified.
        mData.remove(t);
        notifyDataSetChanged();
    }

    /**
     * 删除对应位置的数据
     */
    public void removeItem(int position) {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // position must be a valid index, otherwise List.remove throws.
        mData.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 清空数据
     */
    public void clear() {
        if (mData == null || mData.isEmpty()) {
            return;
        }
        // There is no notifyDataSetChanged here, so the caller must refresh the view after
        // clearing.
        mData.clear();
    }


    /**
     * list为空检测
     */
    public void checkListNull() {
        if (mData == null) {
            mData = new ArrayList<T>();
        }
    }


    public boolean isScrollState() {
        return scrollState;
    }

    public void setScrollState(boolean scrollState) {
        this.scrollState = scrollState;
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed on to BaseAdapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
