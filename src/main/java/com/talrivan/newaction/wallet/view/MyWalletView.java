/*
 * Shows the recharge options in a list whose header displays the user's diamond count, and passes
 * buy taps to an outside listener. setShow stores the view model and fills both the list and the
 * header. notifyDataSetChanged later rebuilds the list from that stored model, so setShow must
 * have run first. The adapter calls back into this view's onBuyClick, which relays to the listener
 * set with setListener.
 */
package com.talrivan.newaction.wallet.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrivan.newaction.base.BaseView;
import com.talrivan.newaction.wallet.adapter.ChargeListAdapter;
import com.talrivan.newaction.wallet.viewmodel.MyWalletViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;

import tech.selretra.action.R;

public class MyWalletView extends BaseView implements ChargeListAdapter.OnBuyClickListener {
    private final ListView list_charge;
    private final ChargeListAdapter adapter;
    private final TextView myDiamondCount;
    private OnMyWalletViewListener listener;
    private MyWalletViewModel mViewModel;

    public interface OnMyWalletViewListener {
        void onBuyClick(ChargeItemVo chargeItem);
    }

    public MyWalletView(Context context) {
        super(context);
        list_charge = findViewById(R.id.list_charge);
        adapter = new ChargeListAdapter(context, R.layout.item_charge);
        // The header is inflated with no parent and attached through addHeaderView, which is
        // called before setAdapter.
        View header = LayoutInflater.from(context).inflate(R.layout.header_wallet_view, null);
        myDiamondCount = header.findViewById(R.id.tv_my_demon_count);
        list_charge.addHeaderView(header);
        adapter.setOnBuyClickListener(this);
        list_charge.setAdapter(adapter);
    }

    public void setListener(OnMyWalletViewListener listener) {
        this.listener = listener;
    }

    public void setShow(MyWalletViewModel model) {
        mViewModel = model;
        this.adapter.addItemList(model.chargeList);
        // Appending an empty string turns the count into text for setText.
        this.myDiamondCount.setText(this.mViewModel.myDiamondCount + "");
    }

    @Override
    public void onBuyClick(ChargeItemVo vo) {
        // Taps that come before setListener are dropped.
        if (listener != null) {
            listener.onBuyClick(vo);
        }
    }

    public void notifyDataSetChanged() {
        // Clearing first keeps the entries from being added twice.
        adapter.clear();
        adapter.addItemList(mViewModel.chargeList);
    }
}
