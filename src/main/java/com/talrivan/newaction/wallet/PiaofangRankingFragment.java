/*
 * Fills a swipe-refresh list of PiaofangSenderVo entries. requestData calls
 * ActionApi.listboxoffice with the shared mHandler, loadDataFromJsonObjectOrJsonArray converts a
 * JSON array through parseList, and getAdapter renders the rows with UserPiaofangSenderAdapter.
 * Tapping a row opens that sender's homepage.
 */
package com.talrivan.newaction.wallet;

import android.content.Intent;
import android.view.View;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.UserHomepageActivity;
import com.talrivan.newaction.wallet.adapter.UserPiaofangSenderAdapter;
import com.talrivan.newaction.wallet.vo.PiaofangSenderVo;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class PiaofangRankingFragment extends BaseSwipeRefreshFragment<PiaofangSenderVo> {
    @Override
    protected List<PiaofangSenderVo> loadDataFromJsonObjectOrJsonArray(Object jsons) {
        // Assumes the reply is an array; anything else makes this cast throw ClassCastException.
        JSONArray jsonArray = (JSONArray) jsons;
        return parseList(jsonArray,PiaofangSenderVo.class);
    }

    @Override
    public CommonAdapter<PiaofangSenderVo> getAdapter() {
        return new UserPiaofangSenderAdapter(getContext(),getType(),R.layout.item_piaofang_sender);
    }

    @Override
    protected void requestData() {
        ActionApi.listboxoffice(mHandler);
    }

    protected int getType(){
        // Handed to the adapter in getAdapter. A subclass can override it to pass a different
        // value without changing the rest.
        return 1;
    }

    @Override
    public void onItemClick(int position, PiaofangSenderVo data) {
        Intent intent = new Intent(getContext(), UserHomepageActivity.class);
        // The sender id travels under the extra key userid.
        intent.putExtra("userid",data.sender_id);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }
}
