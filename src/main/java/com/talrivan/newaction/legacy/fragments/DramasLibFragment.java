/*
 * Builds the tabbed drama library. It fetches all categories, puts a recommend tab with id 0 and a
 * liked tab with id 99 in front, and creates one DramasLibraryFragment per entry, which uses that
 * id to choose its request. If category_id is set, the matching tab becomes the checked one and
 * its index goes to currenIndex.
 */
package com.talrivan.newaction.legacy.fragments;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.newaction.legacy.manager.ActionUserInfoDb;
import com.talrivan.newaction.legacy.models.CateGoryModel;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class DramasLibFragment extends BaseViewpagerSwipeRefreshFragment<CateGoryModel> {


    /**
     * Category to preselect; 0 leaves the recommend tab checked.
     */
    int category_id = 0;


    @Override
    protected List<CateGoryModel> getData(Object object) {
        JSONArray jsonArray = (JSONArray) object;

        List<CateGoryModel> models = parseList(jsonArray, CateGoryModel.class);


        CateGoryModel hot = new CateGoryModel();
        hot.setChecked(true);
        hot.setCatagoryid(0);
        // Tab names are set only while attached, because getString needs a context.
        if (isAdded())
            hot.setName(getString(R.string.recommend));


        CateGoryModel myplays = new CateGoryModel();
        myplays.setChecked(false);
        myplays.setCatagoryid(99);
        if (isAdded())
            myplays.setName(getString(R.string.like));

        models.add(0, hot);
        models.add(1, myplays);
        // Example: server categories 5 and 7 give the order 0, 99, 5, 7; with category_id 7,
        // currenIndex becomes 3 and only that tab stays checked. With no match, every tab ends up
        // unchecked.
        if (category_id != 0) {
            for (int i = 0; i < models.size(); i++) {
                CateGoryModel cateGoryModel = models.get(i);
                if (category_id == cateGoryModel.getCatagoryid()) {
                    currenIndex = i;
                    cateGoryModel.setChecked(true);
                } else {
                    cateGoryModel.setChecked(false);
                }
            }
        }
        return models;
    }

    @Override
    protected void requestData() {
        ActionApi.getAllCategories(mHandler);
    }


    @Override
    protected Fragment[] getFragmentArray(List<CateGoryModel> catalogList) {
        // Page i shows catalogList entry i, since the pages are created in list order.
        DramasLibraryFragment[] fragments = new DramasLibraryFragment[catalogList.size()];
        for (int i = 0; i < catalogList.size(); i++) {
            CateGoryModel categoryBean0 = catalogList.get(i);
            DramasLibraryFragment fragment1 = new DramasLibraryFragment();
            fragment1.cateGoryId = categoryBean0.getCatagoryid();
            fragments[i] = fragment1;
        }
        return fragments;
    }

    @Override
    protected boolean hasSearch() {
        return true;
    }


    /**
     * Reads the stored user id while attached and falls back to the base value otherwise.
     */
    @Override
    protected int getUserId() {
        if (isAdded())
            return ActionUserInfoDb.getInstance().getUserId();
        else
            return super.getUserId();
    }
}
