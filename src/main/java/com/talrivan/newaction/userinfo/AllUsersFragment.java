/*
 * Paged user search in a swipe-refresh list. A host sets the keyword, and the base class calls
 * requestData for each page with mCurrentPage. Each JSON array response is turned into UserInfoVo
 * items with Gson. Tapping a user returns it to the host activity as the "data" extra with
 * RESULT_OK.
 */
package com.talrivan.newaction.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.appstart.datamodel.UserInfoVo;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.commons.tools.StringUtils;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.adapter.AllUserAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 全部用户Fragment：按关键字搜索用户
 */
public class AllUsersFragment extends BaseSwipeRefreshFragment<UserInfoVo> {
    /**
     * Set from outside through setKeyword; when null or empty, no network request is made.
     */
    private String keyword;

    @Override
    protected List<UserInfoVo> loadDataFromJsonObjectOrJsonArray(Object jsonObjectOrJsonArray) {
        // The response is assumed to be a JSON array; any other type fails the cast.
        JSONArray jsonArray = (JSONArray) jsonObjectOrJsonArray;
        Gson gson = new Gson();
        List<UserInfoVo> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<UserInfoVo>>() {
        }.getType());
        return list;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public CommonAdapter<UserInfoVo> getAdapter() {
        return new AllUserAdapter(getContext(), R.layout.item_all_user);
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void requestData() {
        if (!StringUtils.isEmpty(keyword)) {
            ActionApi.getAllUsers(mCurrentPage, keyword, mHandler);
        } else {
            // With no keyword, an empty list goes to addDataToAdapter in place of an API call.
            List<UserInfoVo> nullList = new ArrayList<>();
            addDataToAdapter(nullList);
        }
    }

    @Override
    public void onItemClick(int position, UserInfoVo itemData) {
        Intent intent = new Intent();
        intent.putExtra("data", itemData);
        // requireNonNull throws if the fragment is no longer attached to an activity.
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }


    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView so the base class sees it while building the list.
        needFootView = true;
        super.setupListView();
    }
}
