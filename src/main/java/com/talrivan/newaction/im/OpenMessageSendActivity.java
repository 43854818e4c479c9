/*
 * Fills the hooks of OpenBuyListActivity for the message-send service: the title, the row adapter,
 * and three ActionApi requests for the expiry date, the price list and the purchase.
 */
package com.talrivan.newaction.im;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.vip.activity.OpenBuyListActivity;
import com.talrivan.newaction.vip.adapter.MessageSyncBuyListAdapter;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;

import tech.selretra.action.R;

/**
 * 开通发消息服务：显示到期时间和可购买的时长，用钻石购买，是否开通以服务器为准
 */
public class OpenMessageSendActivity extends OpenBuyListActivity {

    @Override
    protected String getTitleText() {
        return "发消息服务";
    }

    @Override
    protected CommonAdapter<MessageSyncBuyListModel> createAdapter() {
        // Rows use item_buy_list; this activity is passed in so the adapter can reach
        // buyMessageSend.
        return new MessageSyncBuyListAdapter(this, R.layout.item_buy_list);
    }

    @Override
    protected void requestEndAt(ActionRequestCallback callback) {
        ActionApi.messageSendEndAt(callback);
    }

    @Override
    protected void requestBuyList(ActionRequestCallback callback) {
        ActionApi.getMessageSendBuyList(callback);
    }

    @Override
    protected void requestBuy(int id, ActionRequestCallback callback) {
        ActionApi.buyMessageSend(id, callback);
    }

    /**
     * MessageSyncBuyListAdapter 的立即购买
     */
    public void buyMessageSend(MessageSyncBuyListModel model) {
        // This is the adapter's entry point; everything after it is left to the inherited
        // confirmBuy.
        confirmBuy(model);
    }
}
