/*
 * Fills a swipe-refresh list with one type of space feed. The base class drives paging: it calls
 * requestData for mCurrentPage, then hands the reply to loadDataFromJsonObjectOrJsonArray to turn
 * into models. The adapter gets the current user's id for its rows. type must be set before the
 * first request, because every page request sends it.
 */
package com.talrivan.newaction.space;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.space.adapter.ActionSpaceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 空间里一种类型的动态列表，分页加载
 */
public class ActionSpaceChildFragment extends BaseSwipeRefreshFragment<ActionSpaceModel> {

    /**
     * getSpaceList 的 type
     */
    public int type;

    @Override
    protected void requestData() {
        ActionApi.getSpaceList(mCurrentPage, type, mHandler);
    }

    @Override
    protected List<ActionSpaceModel> loadDataFromJsonObjectOrJsonArray(Object object) {
        // Anything other than a JSON array, such as an object or null, yields an empty page
        // instead of a parse error.
        if (!(object instanceof JSONArray)) {
            return new ArrayList<>();
        }
        return new Gson().fromJson(object.toString(), new TypeToken<List<ActionSpaceModel>>() {
        }.getType());
    }

    @Override
    public CommonAdapter<ActionSpaceModel> getAdapter() {
        // The current user's id is read once, when the adapter is built.
        return new ActionSpaceListAdapter(getContext(), ActionUserInfoDb.getInstance().getUserId(), this, R.layout.item_action_space);
    }

    @Override
    protected int getMaxDataSize() {
        // Reported to the base class as the page size.
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void setupListView() {
        // Set before calling super so that the flag is in place when the base class builds the
        // list.
        needFootView = true;
        super.setupListView();
    }

    @Override
    public void onItemClick(int position, ActionSpaceModel item) {

    }

    @Override
    public void onClick(View v) {

    }
}
