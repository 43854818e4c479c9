/*
 * Shows the income and expense detail screen: it sets the layout and title, then hands the rest of
 * the screen to a ChargeDetailView built on this activity.
 */
package com.talrivan.newaction.wallet;

import android.os.Bundle;

import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.view.ChargeDetailView;

import tech.selretra.action.R;

/**
 * 收支明细
 */
public class ChargeDetailActivity extends BaseActivity {
    private ChargeDetailView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_detail);
        initTitlebar(R.string.wallet_detail);
        view = new ChargeDetailView(this);
    }
}
