/*
 * A view-pager refresh fragment for recruit models whose three hooks do nothing: it supplies no
 * pages, returns null for parsed data and sends no request.
 */
package com.talrivan.newaction.legacy.fragments;

import androidx.fragment.app.Fragment;

import com.talrivan.newaction.base.BaseViewpagerSwipeRefreshFragment;
import com.talrivan.newaction.legacy.models.RecruitModel;

import java.util.List;

public class RecruitNewFragment extends BaseViewpagerSwipeRefreshFragment<RecruitModel> {


    @Override
    protected Fragment[] getFragmentArray(List<RecruitModel> models) {
        return new Fragment[0];
    }

    @Override
    protected List<RecruitModel> getData(Object response) {
        return null;
    }

    @Override
    protected void requestData() {

    }
}
