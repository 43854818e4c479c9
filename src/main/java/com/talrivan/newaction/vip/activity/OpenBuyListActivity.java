/*
 * Base screen for buying a time-limited service with diamonds. Subclasses supply the title, the
 * row adapter and three requests. onCreate builds the list and then starts the expiry request and
 * the package request independently, so either can return first. confirmBuy, which subclasses
 * expose to their adapters, asks the user to confirm, buys the package by id, and on success
 * refreshes only the expiry line.
 */
package com.talrivan.newaction.vip.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.callback.SingleModelCallback;
import com.talrivan.newaction.commons.tools.ToastUtils;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;
import com.talrivan.newaction.widget.dialog.ActionDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 用钻石开通一项服务（会员、发消息、聊天记录同步）：显示到期时间和可购买的时长，是否开通以服务器为准
 */
public abstract class OpenBuyListActivity extends BaseActivity {

    /**
     * Made once by createAdapter, and each package load clears and refills it.
     */
    private CommonAdapter<MessageSyncBuyListModel> adapter;
    private TextView tvEndAt;

    protected abstract String getTitleText();

    protected abstract CommonAdapter<MessageSyncBuyListModel> createAdapter();

    /**
     * The result is read only in onCallBackOb, as a JSON object with an endAt field.
     */
    protected abstract void requestEndAt(ActionRequestCallback callback);

    protected abstract void requestBuyList(ActionRequestCallback callback);

    protected abstract void requestBuy(int id, ActionRequestCallback callback);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_buy_list);
        initTitlebar(getTitleText());

        tvEndAt = (TextView) findViewById(R.id.tv_end_at);
        ListView listView = (ListView) findViewById(R.id.lv_buy_list);
        adapter = createAdapter();
        listView.setAdapter(adapter);

        loadEndAt();
        loadBuyList();
    }

    private void loadEndAt() {
        // onSuccess and onFailure are empty, so a failed request leaves the expiry text as it was.
        requestEndAt(new ActionRequestCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code) {
            }

            @Override
            public void onCallBackOb(JSONObject obj) {
                String endAt = obj.optString("endAt");
                // optString returns "" for a missing key, so a missing endAt and an empty one both
                // show 尚未开通. Any other value follows the prefix exactly as the server sent it.
                tvEndAt.setText(TextUtils.isEmpty(endAt) ? "尚未开通" : "有效期至 " + endAt);
            }
        });
    }

    private void loadBuyList() {
        requestBuyList(new SingleModelCallback(this) {
            @Override
            public void onCallBackArray(JSONArray array) {
                List<MessageSyncBuyListModel> list = new Gson().fromJson(array.toString(),
                        new TypeToken<List<MessageSyncBuyListModel>>() {
                        }.getType());
                adapter.clear();
                adapter.addItemList(list);
            }
        });
    }

    /**
     * 列表的立即购买：确认后花钻石购买，成功后刷新到期时间
     */
    protected void confirmBuy(final MessageSyncBuyListModel model) {
        // The prompt is built from the package: price 30 and title 一个月 read 确定花费30钻购买一个月？. Nothing
        // is requested before OK is pressed.
        new ActionDialog(this)
                .setBigTitle(R.string.issue)
                .setContentRes("确定花费" + model.getPrice() + "钻购买" + model.getTitle() + "？")
                .setCancelClickListener(R.string.cancel, null)
                .setOkClickListener(R.string.sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The outer class is named because inside the click listener, this refers
                        // to the listener and not the activity.
                        requestBuy(model.getId(), new SingleModelCallback(OpenBuyListActivity.this) {
                            @Override
                            public void onSuccess() {
                                ToastUtils.makeToast(R.string.success);
                                loadEndAt();
                            }
                        });
                    }
                });
    }
}
