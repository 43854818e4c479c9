/*
 * Base fragment that finds a list view, lets subclasses add header views, and requests data once
 * its view exists and again on every swipe refresh. Subclasses supply requestData and can send
 * replies through mHandler, which passes JSON arrays or objects to the matching getData parser and
 * refreshUi renderer. When a request finishes, the refresh spinner is stopped.
 */
package com.talrivan.newaction.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talrivan.newaction.api.ActionRequestCallback;

import java.util.List;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 基类 用于 header中包含listview 下拉刷新的条目列表
 **/
public abstract class BaseNotListSwipeFragment<T extends BaseModel> extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    protected ObservableListView listview;
    protected LinearLayout rootView;
    protected SwipeRefreshLayout refreshLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Views first, then headers, then the first request, so header views are in place before
        // any data arrives.
        initView(view);
        addHeaderView();
        requestData();
    }

    protected void initView(View view) {
        rootView = (LinearLayout) view.findViewById(R.id.rootView);
        listview = (ObservableListView) view.findViewById(R.id.listview);
    }

    /**
     * 在listview顶端添加headerview，如果子类想添加headerview,需要重写此方法
     */
    public void addHeaderView() {
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    /**
     * 关闭SwipeRefresh的上啦状态，无论是否处于下拉状态
     */
    void setSwipeRefreshLoadedState() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
        }
    }

    protected abstract void requestData();

    protected void refreshUi(T item) {
    }

    protected void refreshUi(List<T> list) {
    }

    /**
     * The default parsers return null, so refreshUi gets null unless a subclass overrides the
     * matching getData.
     */
    protected T getData(JSONObject response) {
        return null;
    }

    protected List<T> getData(JSONArray response) {
        return null;
    }

    protected ActionRequestCallback mHandler = new ActionRequestCallback() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onCallBackArray(JSONArray arraystr) {
            refreshUi(getData(arraystr));
        }

        @Override
        public void onCallBackOb(JSONObject objstr) {
            refreshUi(getData(objstr));
        }

        @Override
        public void onFinish() {
            // Ends the refresh state once the request is finished.
            setSwipeRefreshLoadedState();
        }

        @Override
        public void onFailure(int resId) {

        }
    };
}
