/*
 * Reuses PiaofangRankingFragment's list and navigation, swapping in the spent-diamond request and
 * rank type 2.
 */
package com.talrivan.newaction.wallet;

import com.talrivan.newaction.api.ActionApi;

/**
 * 消费钻石排行，与票房排行共用列表和跳转，只换了数据和排行类型
 */
public class ShareRankFragment extends PiaofangRankingFragment {

    @Override
    protected void requestData() {
        ActionApi.listSpendDiamond(mHandler);
    }

    @Override
    protected int getType() {
        return 2;
    }
}
