/*
 * Shows the user's account and the charge items returned by listDiamond. Account data comes either
 * from the launching intent or from ActionApi.getmyaccount. In both cases updateUI builds the view
 * once, replaces the view model and loads the item list into it. Tapping an item opens a
 * ChargeItemDialog with this activity as its pay listener, and the title-bar action opens
 * ChargeDetailActivity.
 */
package com.talrivan.newaction.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.api.ActionRequestCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.dialog.ChargeItemDialog;
import com.talrivan.newaction.wallet.presenter.WalletPresenter;
import com.talrivan.newaction.wallet.view.MyWalletView;
import com.talrivan.newaction.wallet.viewmodel.MyWalletViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;

import java.util.List;

import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity implements MyWalletView.OnMyWalletViewListener, ChargeItemDialog.OnPayListener{

    private MyWalletView view;
    private MyWalletViewModel viewModel;
    private UserAccountVo accountVo;
    private ChargeItemDialog chargeItemDialog;
    public static final String PARAM_ACCOUNT = "param_account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initTitlebar(R.string.my_wallet);
        initRightTitle(R.string.wallet_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyWalletActivity.this, ChargeDetailActivity.class);
                startActivity(intent);
            }
        });

        // onResume always runs after onCreate and calls requestMyAmount, so an account passed in
        // here is shown at once and then replaced by the fetched one.
        accountVo = (UserAccountVo) getIntent().getSerializableExtra(PARAM_ACCOUNT);
        if(accountVo != null) {
            updateUI(accountVo);
        } else {
            requestMyAmount();
        }
    }

    private void updateUI(UserAccountVo vo) {
        // The view and its listener are created only on the first call. Later calls, from each
        // resume or reload, reuse the view and only swap in a new view model.
        if(view == null) {
            view = new MyWalletView(this);
            view.setListener(this);
        }

        viewModel = MyWalletViewModel.init(vo);
        view.setShow(viewModel);

        new WalletPresenter(this).listDiamond(new WalletPresenter.OnWalletListener() {
            @Override
            public void onListDiamondSuccess(List<ChargeItemVo> list) {
                // The callback reads the viewModel field when it runs, so if a newer updateUI call
                // has replaced it meanwhile, the list lands in the newer model. Clearing first
                // keeps repeated loads from stacking duplicate items.
                viewModel.chargeList.clear();
                viewModel.chargeList.addAll(list);
                view.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onBuyClick(ChargeItemVo vo) {
        showBuyDialog(vo);
    }

    private void showBuyDialog(ChargeItemVo vo){
        chargeItemDialog = new ChargeItemDialog(this);
        chargeItemDialog.setShow(vo, this);
    }

    private void requestMyAmount() {
        ActionApi.getmyaccount(new ActionRequestCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int code) {

            }

            @Override
            public void onCallBackOb(JSONObject jsonObject) {
                // Only this callback updates the screen, because onSuccess and onFailure are
                // empty. The JSON reply is mapped onto UserAccountVo by field name.
                UserAccountVo vo = new Gson().fromJson(jsonObject.toString(),UserAccountVo.class);
                updateUI(vo);
            }
        });
    }

    @Override
    public void onNeedReload() {
        requestMyAmount();
    }

    @Override
    public void onResume() {
        super.onResume();
        requestMyAmount();
        hideProgress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(chargeItemDialog != null) {
            chargeItemDialog.onDestroy();
        }
    }
}
