/*
 * Shows the user's block list and lets each entry be removed. onCreate connects the list to a
 * BlackListAdapter that reports remove taps back to this activity, then loads the list once from
 * the server. The load, an empty response and a successful removal all change the adapter first
 * and then call updateEmpty, which keeps the empty-state view in step with the number of items.
 */
package com.talrivan.newaction.vip.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.vip.adapter.BlackListAdapter;
import com.talrivan.newaction.vip.vo.BlackListVo;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 黑名单：被拉黑的戏友，可以移出黑名单
 */
public class BlackListActivity extends BaseActivity implements BlackListAdapter.OnBlackListAdapterListener {

    private BlackListAdapter adapter;
    private View tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initTitlebar("黑名单");

        tvEmpty = findViewById(R.id.tv_empty);
        ListView listView = (ListView) findViewById(R.id.lv_black_list);
        adapter = new BlackListAdapter(this, R.layout.item_black_list);
        adapter.setListener(this);
        listView.setAdapter(adapter);

        loadBlackList();
    }

    private void loadBlackList() {
        ActionApi.loadBlackList(new SingleModelCallback(this) {
            @Override
            public void onCallBackArray(JSONArray array) {
                // Gson needs the TypeToken to know the element type of the generic List. The
                // JSONArray is turned back into a string so Gson can parse it.
                List<BlackListVo> list = new Gson().fromJson(array.toString(), new TypeToken<List<BlackListVo>>() {
                }.getType());
                // Clearing before adding makes a reload replace the rows instead of adding
                // duplicates.
                adapter.clear();
                adapter.addItemList(list);
                updateEmpty();
            }

            @Override
            public void onDataNull() {
                adapter.clear();
                updateEmpty();
            }
        });
    }

    /**
     * Must follow every adapter change. The empty view is visible exactly when the adapter has
     * zero items.
     */
    private void updateEmpty() {
        tvEmpty.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRemoveFromBlackList(final BlackListVo blackListVo) {
        ActionApi.removeFromBlackList(blackListVo.getId(), new SingleModelCallback(this) {
            @Override
            public void onSuccess() {
                ToastUtils.makeToast("已移出黑名单");
                // The row is removed locally inside onSuccess, and the list is not fetched again.
                adapter.removeItem(blackListVo);
                updateEmpty();
            }
        });
    }
}
