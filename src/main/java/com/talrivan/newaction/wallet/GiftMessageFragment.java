/*
 * Fills a swipe-refresh list with gift messages. requestData calls ActionApi.listgiftmessage with
 * the shared mHandler, loadDataFromJsonObjectOrJsonArray turns a JSON array into GiftMessageVo
 * objects with Gson, and getAdapter renders each one with the item_gift_message layout. Item taps
 * and clicks do nothing.
 */
package com.talrivan.newaction.wallet;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.wallet.adapter.GiftMessageAdapter;
import com.talrivan.newaction.wallet.vo.GiftMessageVo;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class GiftMessageFragment extends BaseSwipeRefreshFragment<GiftMessageVo> {

    @Override
    protected List<GiftMessageVo> loadDataFromJsonObjectOrJsonArray(Object jsons) {
        // The reply must be a JSONArray; any other object makes this cast throw
        // ClassCastException.
        JSONArray jsonArray = (JSONArray) jsons;
        return new Gson().fromJson(jsonArray.toString(), new TypeToken<List<GiftMessageVo>>(){}.getType());
    }

    @Override
    public CommonAdapter<GiftMessageVo> getAdapter() {
        return new GiftMessageAdapter(getContext(),R.layout.item_gift_message);
    }

    @Override
    protected void requestData() {
        ActionApi.listgiftmessage(mHandler);
    }


    @Override
    public void onItemClick(int position, GiftMessageVo data) {

    }

    @Override
    public void onClick(View v) {

    }
}
