/*
 * Shows recommended dramas in a swipe-refresh list. requestData asks the API for the system
 * recommendations, a JSON array result is turned into DramaVo objects, and getAdapter builds the
 * row adapter and keeps it in a field. allCheckLike then uses that kept adapter to mark every
 * loaded drama as liked.
 */
package com.talrivan.newaction.userzone.fragment;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talrivan.newaction.api.ActionApi;
import com.talrivan.newaction.base.BaseSwipeRefreshFragment;
import com.talrivan.newaction.dramacreate.datamodel.DramaVo;
import com.talrivan.newaction.legacy.adapters.CommonAdapter;
import com.talrivan.newaction.userzone.adapter.DramaRecommendListAdapter;

import java.util.List;

import org.json.JSONArray;

import tech.selretra.action.R;

public class DramaRecommendListFragment extends BaseSwipeRefreshFragment<DramaVo>
    {

  public DramaRecommendListAdapter recommendListAdapter;

  @Override
  protected List<DramaVo> loadDataFromJsonObjectOrJsonArray(Object t) {
    // The cast assumes the payload is a JSONArray; any other object throws ClassCastException.
    JSONArray jsonArray = (JSONArray) t;
    List<DramaVo> modelList = new Gson().fromJson(jsonArray.toString(),
        new TypeToken<List<DramaVo>>() {
        }.getType());
    return modelList;
  }

  @Override public CommonAdapter<DramaVo> getAdapter() {
    recommendListAdapter = new DramaRecommendListAdapter(getContext(), R.layout.item_recommend_dramas_list);
    return recommendListAdapter;
  }

  @Override public void onClick(View v) {

  }

  @Override protected void requestData() {
    ActionApi.getsysrecommendaction(mHandler);
  }

  @Override public void onItemClick(int position, DramaVo dramaVo) {

  }

  /**
   * Does nothing until getAdapter has run and data is loaded. It only sets likes and never clears
   * them, then redraws the list once.
   */
  public void allCheckLike() {
    if (recommendListAdapter != null && recommendListAdapter.getData() != null
        && !recommendListAdapter.getData().isEmpty()) {
      for (DramaVo dramaVo : recommendListAdapter.getData()) {
        dramaVo.setSelected(true);
      }
      recommendListAdapter.notifyDataSetChanged();
    }
  }
}
