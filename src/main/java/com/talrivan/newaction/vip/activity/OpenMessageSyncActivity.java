/*
 * Supplies OpenBuyListActivity with what chat-history sync needs: its title, its package adapter,
 * and the ActionApi calls for the expiry time, the package list and a purchase. It also exposes
 * confirmBuy under a public name so its adapter can call it.
 */
package com.talrivan.newaction.vip.activity;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.adapter.MessageSyncBuyListAdapter;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;

import tech.selretra.action.R;

/**
 * 开通聊天记录云同步：显示到期时间和可购买的时长，用钻石购买，是否开通以服务器为准
 */
public class OpenMessageSyncActivity extends OpenBuyListActivity {

    @Override
    protected String getTitleText() {
        return "聊天记录同步";
    }

    @Override
    protected CommonAdapter<MessageSyncBuyListModel> createAdapter() {
        return new MessageSyncBuyListAdapter(this, R.layout.item_buy_list);
    }

    @Override
    protected void requestEndAt(ActionRequestCallback callback) {
        ActionApi.messageSyncEndAt(callback);
    }

    @Override
    protected void requestBuyList(ActionRequestCallback callback) {
        ActionApi.getMessageSyncBuyList(callback);
    }

    @Override
    protected void requestBuy(int id, ActionRequestCallback callback) {
        ActionApi.buyMessageSync(id, callback);
    }

    /**
     * MessageSyncBuyListAdapter 的立即购买
     */
    public void buyMessageSync(MessageSyncBuyListModel model) {
        // The confirmation, the purchase and the expiry refresh all happen in confirmBuy.
        confirmBuy(model);
    }
}
