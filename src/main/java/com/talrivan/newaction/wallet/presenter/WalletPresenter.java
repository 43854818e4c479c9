/*
 * Fetches the diamond price list and hands the parsed items to a listener, using the activity
 * given at construction for the callback.
 */
package com.talrivan.newaction.wallet.presenter;

import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.callback.ModelCallback;
import com.talrivan.newaction.base.BaseActivity;
import com.talrivan.newaction.wallet.vo.ChargeItemVo;

import java.util.List;

public class WalletPresenter {
    private final BaseActivity activity;

    public WalletPresenter(BaseActivity activity) {
        this.activity = activity;
    }

    /**
     * 查询魔钻价格表
     *
     * @param listener
     */
    public void listDiamond(final OnWalletListener listener) {
        // The anonymous TypeToken subclass keeps the generic type List<ChargeItemVo> at runtime,
        // which Gson needs in order to parse a list; ModelCallback gets that type together with
        // the activity.
        ActionApi.listdiamond(new ModelCallback<ChargeItemVo>(activity, new TypeToken<List<ChargeItemVo>>() {
        }.getType()) {
            @Override
            public void onResponse(List<ChargeItemVo> models) {
                // A null listener drops the result.
                if (listener != null) {
                    listener.onListDiamondSuccess(models);
                }
            }
        });
    }

    public interface OnWalletListener {
        void onListDiamondSuccess(List<ChargeItemVo> diamondList);
    }
}
