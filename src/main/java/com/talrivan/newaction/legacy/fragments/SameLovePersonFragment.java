/*
 * Shows the fans of one action, fetched with ActionApi.getActionfans, as FriendModel rows in a
 * paged pull-to-refresh list. requestData sends the page in mCurrentPage and the action in
 * actionId, and the response is parsed as a JSON array. Tapping a row opens the user info dialog
 * with that user's number, id, name and avatar. An empty result shows the common empty background
 * and the no-same-hobby tip.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.FriendAdapter;
import com.talrivan.newaction.legacy.models.FriendModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class SameLovePersonFragment extends BaseSwipeRefreshFragment<FriendModel> {


    public SameLovePersonFragment(){

    }

    @Override
    protected List<FriendModel> loadDataFromJsonObjectOrJsonArray(Object response) {
        // The response must be a JSONArray; any other type throws ClassCastException.
        return parseList((JSONArray) response, FriendModel.class);
    }

    @Override
    public CommonAdapter<FriendModel> getAdapter() {
        return new FriendAdapter(getActivity(), R.layout.item_friends);
    }

    @Override
    protected void requestData() {
        // actionId must be set before the first request; if left unset it is sent as 0.
        ActionApi.getActionfans(mCurrentPage,actionId,mHandler);
    }
    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }
    @Override
    public void onItemClick(int position, final FriendModel friendModel) {
        ActionUtils.showUserInfoDialog(getActivity(), friendModel.getUserno(), friendModel.getUid(), friendModel.getName(), friendModel.getAvatar());
    }

    /**
     * Public so the code that creates the fragment can set it; requestData reads it.
     */
    public int actionId ;
    public int me_love;
    @Override
    protected void setupListView() {
        // Set before super.setupListView() so the base setup reads true.
        needFootView = true;
        super.setupListView();
    }
    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.no_same_hobby_person);
    }


    @Override
    public void onClick(View v) {

    }
}
