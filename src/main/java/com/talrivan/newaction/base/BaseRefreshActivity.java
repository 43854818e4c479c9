/*
 * Activity base that sets the shared refresh layout, wraps it in a BaseRefreshView, plugs in the
 * subclass adapter and turns each pull-to-refresh into requestData.
 */
package com.talrivan.newaction.base;

import android.os.Bundle;

import com.talrivan.newaction.dramacreate.view.BaseRefreshAdapter;

import tech.selretra.action.R;

public abstract class BaseRefreshActivity extends BaseActivity implements
        BaseRefreshView.OnBaseRefreshListener {

    public BaseRefreshView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the BaseRefreshView is built, since its constructor looks up list_view,
        // refresh_view and tip_info in this layout.
        setContentView(R.layout.activity_base_refresh);
        view = new BaseRefreshView(this);
        view.setAdapter(getAdapter());
        view.setListener(this);
    }
    /**
     * 添加adapter
     */
    public abstract BaseRefreshAdapter getAdapter();

    /*
    刷新
     */
    @Override
    public   void onRefresh() {
        requestData();
    }
}
