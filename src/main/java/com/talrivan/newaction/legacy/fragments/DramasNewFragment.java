/*
 * Turns the home-page JSON into an ordered list of typed MainPageModel rows that DramaNewAdapter
 * renders in a swipe-list fragment. requestData asks ActionApi for the main-page data through the
 * base class handler. The object that comes back is parsed here into hot dramas, sorted
 * recommended categories, an optional banner, an entries row carrying the notice text and an
 * optional works row. Each section is read in its own try block, so a missing key is logged and
 * that section is skipped or left empty while the others still load.
 */
package com.talrivan.newaction.legacy.fragments;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.legacy.adapters.DramaNewAdapter;
import com.talrivan.newaction.legacy.models.ActionChooseModel;
import com.talrivan.newaction.legacy.models.BannerModel;
import com.talrivan.newaction.legacy.models.DramaCataGoryModel;
import com.talrivan.newaction.legacy.models.MainPageModel;
import com.talrivan.newaction.userstory.UserWorksVo;
import com.talrivan.newaction.utils.ActionSortByIndexUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tech.selretra.action.R;

public class DramasNewFragment extends BaseSwipeRefreshFragment<MainPageModel> {


    @Override
    protected List<MainPageModel> loadDataFromJsonObjectOrJsonArray(Object data) {
        JSONObject jsonObjectData = (JSONObject) data;
        List<MainPageModel> dramaList = new ArrayList<>();

        JSONArray temp = null;
        try {
            temp = jsonObjectData.getJSONArray("recommendactions");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Hot dramas are always added as the first row at this point, even when the key was
        // missing and temp is null. Later inserts at fixed indexes shift this row down.
        List<ActionChooseModel> hotDramas = parseList(temp, ActionChooseModel.class);
        MainPageModel hotDramaModel = new MainPageModel();
        hotDramaModel.setType(MainPageModel.Type.HOT_DRAMAS);
        hotDramaModel.setHotDramas(hotDramas);
        dramaList.add(hotDramaModel);

        temp = null;
        try {
            temp = jsonObjectData.getJSONArray("recommendcatagories");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<DramaCataGoryModel> dramaCataGoryModels = parseList(temp, DramaCataGoryModel.class);
        ActionSortByIndexUtil comparator = new ActionSortByIndexUtil();
        try {
            // The legacy merge sort property and the catch around the sort keep a comparator that
            // breaks the sort contract from aborting the parse. If sorting throws, the categories
            // are still added below.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(dramaCataGoryModels, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        for (DramaCataGoryModel recommendCatagory : dramaCataGoryModels) {
            MainPageModel dramaCataGoryModel = new MainPageModel();
            dramaCataGoryModel.setType(MainPageModel.Type.RECOMMEND_CATAGORY);
            dramaCataGoryModel.setDramaCataGoryModel(recommendCatagory);
            dramaList.add(dramaCataGoryModel);
        }


        temp = null;
        try {
            temp = jsonObjectData.getJSONArray("homebanners");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        List<BannerModel> bannerModels = parseList(temp, BannerModel.class);
        if (bannerModels != null && bannerModels.size() > 0) {
            MainPageModel bannerModel = new MainPageModel();
            bannerModel.setType(MainPageModel.Type.BANNER_VIEW_PAGER);
            bannerModel.setBannerList(bannerModels);
            // The banner row goes in at index 0 only when there is at least one banner. With a
            // banner and works the final order is banner, entries, works, hot dramas, categories.
            // Without a banner it is hot dramas, entries, works, categories.
            dramaList.add(0, bannerModel);
        }

        MainPageModel entriesModel = new MainPageModel();
        entriesModel.setType(MainPageModel.Type.ENTRIES);
        try {
            entriesModel.setNoticeText(jsonObjectData.getString("notice_text"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Index 1 is always valid here because the hot dramas row guarantees at least one element
        // before this insert. A missing notice_text just leaves the notice unset.
        dramaList.add(1, entriesModel);


        temp = null;
        try {
            temp = jsonObjectData.getJSONArray("works");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (temp != null) {
            Gson gson = new Gson();
            List<UserWorksVo> userWorksVos = gson.fromJson(temp.toString(), new TypeToken<List<UserWorksVo>>() {
            }.getType());
            MainPageModel worksModel = new MainPageModel();
            worksModel.setType(MainPageModel.Type.RECOMMEND_WORKS);
            worksModel.setWorks(userWorksVos);
            dramaList.add(2, worksModel);
        }
        // This runs only on reloads, when an adapter already exists, and happens before the new
        // list is returned.
        if (mAdapter != null) {
            ((DramaNewAdapter)mAdapter).resetAllAadapters();
        }

        return dramaList;
    }

    @Override
    public CommonAdapter<MainPageModel> getAdapter() {
        return new DramaNewAdapter(getActivity(), R.layout.dramas_item, this);
    }

    @Override
    public void onItemClick(int position, MainPageModel item) {
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void requestData() {
        ActionApi.getMainPageData(mHandler);
    }

    @Override
    protected void setupListView() {
        super.setupListView();
        mListView.setVerticalScrollBarEnabled(false);
    }

    @Override
    protected int setContentView() {
        return R.layout.base_swipe_list_fragment_without_refresh;
    }

    @Override
    protected boolean hasSearch() {
        return true;
    }
}
