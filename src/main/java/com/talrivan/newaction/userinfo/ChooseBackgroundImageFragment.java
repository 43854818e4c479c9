/*
 * Paged list of background images shown inside ChooseBackgroundImageActivity. The base class calls
 * requestData with mCurrentPage, and each JSON array response is parsed with Gson into
 * BackgroundImageVO items. Tapping an item returns it as the "image" extra with RESULT_OK and
 * finishes the activity.
 */
package com.talrivan.newaction.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.config.ActionConstant;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userinfo.adapter.BackgroundImageChooseAdapter;
import com.talrivan.newaction.userinfo.vo.BackgroundImageVO;

import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

import tech.selretra.action.R;

/**
 * 选择背景页面列表
 */
public class ChooseBackgroundImageFragment extends BaseSwipeRefreshFragment<BackgroundImageVO> {
    @Override
    protected List<BackgroundImageVO> loadDataFromJsonObjectOrJsonArray(Object jsonObjectOrJsonArray) {
        // The response is assumed to be a JSON array; any other type fails the cast.
        JSONArray jsonArray = (JSONArray) jsonObjectOrJsonArray;
        Gson gson = new Gson();
        List<BackgroundImageVO> list = gson.fromJson(jsonArray.toString(), new TypeToken<List<BackgroundImageVO>>(){}.getType());
        return list;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public CommonAdapter<BackgroundImageVO> getAdapter() {
        return new BackgroundImageChooseAdapter(getContext(), R.layout.item_background_image_list);
    }

    @Override
    protected int getMaxDataSize() {
        return ActionConstant.COMMON_PAGE_SIZE;
    }

    @Override
    protected void requestData() {
        // Loads every page with no filter, unlike the keyword search list.
        ActionApi.getBgImageList(mCurrentPage, mHandler);
    }

    @Override
    public void onItemClick(int position, BackgroundImageVO itemData) {
        Intent intent = new Intent();
        intent.putExtra("image", itemData);
        // requireNonNull throws if the fragment is detached.
        Objects.requireNonNull(getActivity()).setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    protected void setupListView() {
        // Set before super.setupListView so the base class sees it while building the list.
        needFootView = true;
        super.setupListView();
    }
}
