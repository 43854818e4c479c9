/*
 * Fills in the VIP specifics of the shared buy-list screen that OpenBuyListActivity runs: the
 * title, the row adapter, and the three requests for expiry time, offer list and purchase. The
 * adapter's buy button reaches buyVip, which hands the chosen offer to the base class's
 * confirmBuy.
 */
package com.talrivan.newaction.space;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.space.adapter.VipListAdapter;
import com.talrivan.newaction.vip.activity.OpenBuyListActivity;
import com.talrivan.newaction.vip.vo.MessageSyncBuyListModel;

import tech.selretra.action.R;

/**
 * 开通会员：显示会员到期时间和可购买的会员，用钻石购买，是否开通以服务器为准
 */
public class OpenActionVipActivity extends OpenBuyListActivity {

    @Override
    protected String getTitleText() {
        return "开通会员";
    }

    @Override
    protected CommonAdapter<MessageSyncBuyListModel> createAdapter() {
        return new VipListAdapter(this, R.layout.item_buy_list);
    }

    @Override
    protected void requestEndAt(ActionRequestCallback callback) {
        ActionApi.vipEndAt(callback);
    }

    @Override
    protected void requestBuyList(ActionRequestCallback callback) {
        ActionApi.getVipBuyList(callback);
    }

    @Override
    protected void requestBuy(int id, ActionRequestCallback callback) {
        ActionApi.buyVip(id, callback);
    }

    /**
     * VipListAdapter 的立即购买
     */
    public void buyVip(MessageSyncBuyListModel model) {
        // This only forwards; any confirmation step and the requestBuy call are left to the base
        // class.
        confirmBuy(model);
    }
}
