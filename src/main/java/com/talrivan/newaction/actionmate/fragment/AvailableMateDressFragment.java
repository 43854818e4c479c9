/*
 * Shows the list of AvailableMateDressModel returned by ActionApi.availableMateDress and reloads
 * it on every onResume. The response array is parsed with Gson and bound by
 * AvailableMateDressAdapter, whose choose button reacts according to the hosting activity.
 */
package com.talrivan.newaction.actionmate.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.actionmate.adapter.AvailableMateDressAdapter;
import com.talrivan.newaction.actionmate.model.AvailableMateDressModel;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class AvailableMateDressFragment extends BaseSwipeRefreshFragment<AvailableMateDressModel> {


    @Override
    protected List<AvailableMateDressModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        // The cast assumes an array payload; any other type throws ClassCastException.
        JSONArray arr = (JSONArray) data;
        Gson gson = new Gson();
        List<AvailableMateDressModel> list = gson.fromJson(arr.toString(), new TypeToken<List<AvailableMateDressModel>>() {
        }.getType());
        return list;
    }

    @Override
    public void onItemClick(int position, AvailableMateDressModel model) {

    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public CommonAdapter<AvailableMateDressModel> getAdapter() {
        return new AvailableMateDressAdapter(getContext(), R.layout.item_available_mate_dress);
    }

    @Override
    protected void requestData() {
        // Unlike ActionMateFragment, this request passes no page number.
        ActionApi.availableMateDress(mHandler);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestData();
    }
}
