/*
 * Holds the wallet page state. init copies the balance from a UserAccountVo into a fresh instance,
 * and chargeList starts empty for the caller to fill.
 */
package com.talrivan.newaction.wallet.viewmodel;

import com.talrivan.newaction.base.BaseViewModel;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;
import com.talrivan.newaction.wallet.vo.UserAccountVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包页的数据：A钻余额和价格表
 */
public class MyWalletViewModel extends BaseViewModel {

    /**
     * Public and mutable; each entry carries its own checked flag for the selection.
     */
    public List<ChargeItemVo> chargeList = new ArrayList<>();
    /** A钻余额 */
    public int myDiamondCount;

    /**
     * 用账户信息建一个新的页面数据，价格表为空，之后再填入
     */
    public static MyWalletViewModel init(UserAccountVo vo) {
        MyWalletViewModel viewModel = new MyWalletViewModel();
        viewModel.myDiamondCount = vo.amount;
        return viewModel;
    }
}
