/*
 * Lists the dramas of one category, two per row. requestData picks the endpoint from cateGoryId.
 * loadDataFromJsonObjectOrJsonArray turns the reply into ActionChooseModel items and packs them in
 * pairs for DramaListAdapter. cateGoryId is saved with the instance state, so a recreated page
 * keeps its category.
 */
package com.talrivan.newaction.legacy.fragments;

import android.os.Bundle;
import android.view.View;

import com.talrivan.newaction.activities.DramaLibraryActivity;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaListAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.DoubleActionChooseModel;
import com.talrivan.newaction.utils.ActionUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

/**
 * 剧本类型
 * 左右两个Item，
 */
public class DramasLibraryFragment extends BaseSwipeRefreshFragment<DoubleActionChooseModel> {
    /**
     * Assigned by DramasLibFragment right after creation; the values 0 and 99 are handled
     * specially in requestData and getEmptyTip.
     */
    public int cateGoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate; without saved state, the assigned value is kept.
        if (savedInstanceState != null) {
            cateGoryId = savedInstanceState.getInt("cateGoryId", cateGoryId);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("cateGoryId", cateGoryId);
    }


    /**
     * Accepts either a bare array or an object holding it under actions; if reading that key
     * throws, array stays null and is passed to parseList as it is. Items are paired in order, so
     * five items give rows (0,1), (2,3) and (4), with model2 left unset on the last row.
     */
    @Override
    protected List<DoubleActionChooseModel> loadDataFromJsonObjectOrJsonArray(Object response) {

        JSONArray array = null;
        if (response instanceof JSONArray) {
            array = (JSONArray) response;
        } else {
            JSONObject object = (JSONObject) response;
            try {
                array = object.getJSONArray("actions");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<DoubleActionChooseModel> modelst = new ArrayList<>();
        List<ActionChooseModel> models = parseList(array, ActionChooseModel.class);

        for (int i = 0; i < models.size(); i += 2) {
            DoubleActionChooseModel model = new DoubleActionChooseModel();
            model.setModel1(models.get(i));
            if (i + 1 < models.size()) {
                model.setModel2(models.get(i + 1));
            }

            modelst.add(model);
        }


        return modelst;
    }

    @Override
    public void onItemClick(int position, DoubleActionChooseModel data) {

    }

    @Override
    public CommonAdapter<DoubleActionChooseModel> getAdapter() {
        return new DramaListAdapter(getActivity(), R.layout.dramas_list_item);
    }

    @Override
    protected void requestData() {
        // 0 requests hot actions, 99 requests the user's focused actions with the fixed arguments
        // 1 and 1000, and any other id fetches that category.
        if (cateGoryId == 0) {
            /**
             * 请求排行榜热门
             */
            ActionApi.getHotActions(mHandler);

        } else {
            if (cateGoryId == 99) {
                ActionApi.userFocusedActions(1, 1000, mHandler);
            } else {


                ActionApi.getActionsByCategoryId(cateGoryId, mHandler);


            }
        }
    }

    /**
     * needFootView is cleared before the base setup runs, and the white background is applied
     * after it.
     */
    @Override
    protected void setupListView() {
        needFootView = false;
        super.setupListView();
        mListView.setBackgroundColor(getResources().getColor(R.color.color_white));
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The host must be DramaLibraryActivity, and the user id comes from its userid field.
     */
    @Override
    protected int getUserId() {
        DramaLibraryActivity libraryActivity = (DramaLibraryActivity) getActivity();

        return libraryActivity
                .userid;

    }

    @Override
    protected boolean hasSearch() {
        return false;
    }

    @Override
    protected int setEmptyImage() {
        return ActionUtils.getCommonEmptyBg();
    }

    /**
     * The liked tab, id 99, has its own hint; every other category shares one.
     */
    @Override
    protected String getEmptyTip() {
        if (cateGoryId == 99) {
            return "在剧本页点击“我也喜欢”\n可添加喜欢的剧本";
        } else {
            return "此分类下暂时还没有剧本，快去创建一个吧";
        }

    }
}
