/*
 * Wraps the list, swipe-refresh container and tip panel of the current activity layout and passes
 * each pull on to an OnBaseRefreshListener. The loading, error and empty states hide the refresh
 * container and let the tip panel show the matching message, and stopLoading shows the list again.
 * setShow replaces listDatas and tells the adapter to redraw.
 */
package com.talrivan.newaction.base;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.dramacreate.view.BaseRefreshAdapter;
import com.talrivan.newaction.widget.LXSwipeRefreshLayout;
import com.talrivan.newaction.widget.TipInfoLayout;

import java.util.ArrayList;
import java.util.List;

import tech.selretra.action.R;

public class BaseRefreshView extends BaseView implements SwipeRefreshLayout.OnRefreshListener {

    public LXSwipeRefreshLayout refreshLayout;
    public TipInfoLayout tipInfoLayout;
    public ListView listView;
    public BaseRefreshAdapter adapter;
    public List<BaseVo> listDatas = new ArrayList<>();
    public OnBaseRefreshListener listener;

    public BaseRefreshView(Context context) {
        super(context);
        // The activity must already have set a layout with these ids; if refresh_view is missing,
        // the lookup gives null and the listener call fails.
        listView = (ListView) mActivity.findViewById(R.id.list_view);
        refreshLayout = (LXSwipeRefreshLayout) mActivity.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(this);
        tipInfoLayout = (TipInfoLayout) mActivity.findViewById(R.id.tip_info);
    }

    public void setListener(OnBaseRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * 设置数据源
     */
    public void setShow(List<BaseVo> objs) {
        // Without an adapter the new data is dropped, not stored.
        if (adapter == null)
            return;
        // Clearing first replaces the list rather than appending to it; a null objs throws in
        // addAll after the list is already cleared.
        listDatas.clear();
        listDatas.addAll(objs);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // With no listener a pull does nothing.
        if (listener != null) {
            listener.onRefresh();
        }

    }

    /**
     * 开启加载中
     */
    public void startLoading() {
        refreshLayout.setVisibility(View.GONE);
        tipInfoLayout.setLoading();
    }

    /**
     * 停止加载
     */
    public void stopLoading() {
        refreshLayout.setVisibility(View.VISIBLE);
        tipInfoLayout.stopLoading();
    }

    /**
     * 加载报错
     */
    public void loadError() {
        refreshLayout.setVisibility(View.GONE);
        tipInfoLayout.setLoadError();
    }

    /**
     * 空列表提示
     */
    public void setEmptyLoad() {
        this.refreshLayout.setVisibility(View.GONE);
        // Passes an empty string as the empty-state text.
        tipInfoLayout.setEmptyData("");
    }

    /**
     * 设置adapter
     */
    public void setAdapter(BaseRefreshAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    public interface OnBaseRefreshListener {
        public void onRefresh();
    }
}
